package com.solnovio.model.entity;

/**
 * Reply of the avatar upload. Nothing reads its fields: the upload only needs the reply parsed.
 */
public class AvatarEntity {
}

package br.gov.tordetra.vepxml.persistencia.querydinamica;

/**
 * Tipo SQL para o qual uma coluna é convertida (CAST) num filtro de FiltroCampoValorComparador.
 * Os chamadores só passam null por ora; as constantes vêm com o motor de SQL.
 */
public enum EnumTipoPersistencia {
	/**
	 * The lone semicolon keeps an enum with no constants valid, so null is the only value that can
	 * be passed.
	 */
	;
}

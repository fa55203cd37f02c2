/*
 * Applies the inherited electricity requirement to the COD_GRUPO_TENSAO field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraObrigatorioEnergiaEletricaCodGrupoTensao extends RegraObrigatorioEnergiaEletrica{

	protected String getCampo() {
		return "COD_GRUPO_TENSAO";
	}
}

/*
 * Lists the three ways a transmission call can treat a file, each with a numeric code and a
 * description. get maps a code back to its constant, and toString returns the description.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.transmissao;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;

public enum EnumFuncaoTransmissao
{
	ARQUIVO_IMPORTADO_NO_PVA_BUSCAR_RECIBO_SERVIDOR(0, "Arquivo está importado no PVA."),
	ARQUIVO_EXTERNO_BUSCAR_RECIBO_SERVIDOR(1, "Arquivo externo, impossível pegar status."),
	ARQUIVO_PARA_TRANSMISSAO_NORMAL(2, "O arquivo será transmitido.");

	@Campo(nome = "finalidade", tipo = EnumTiposDeCampo.INTEGER)
	private Integer codigo;
	private String descricao;

	private EnumFuncaoTransmissao(Integer codigo, String descricao)
	{
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getDescricao()
	{
		return descricao;
	}

	public Integer getCodigo() {
		return codigo;
	}

	/**
	 * Scans values() in declaration order and returns null when no constant matches. For example,
	 * get(2) yields ARQUIVO_PARA_TRANSMISSAO_NORMAL, while get(3) and get(null) both yield null,
	 * because Integer.equals(null) is false.
	 */
	public static EnumFuncaoTransmissao get(Integer codigo) {
		for (EnumFuncaoTransmissao descricao : EnumFuncaoTransmissao.values()) {
			if (descricao.getCodigo().equals(codigo)) {
				return descricao;
			}
		}
		return null;
	}

	@Override
	public String toString(){
		// String conversion gives the description, not the constant name, so code that needs the
		// identifier must use name().
		return this.getDescricao();
	}
}

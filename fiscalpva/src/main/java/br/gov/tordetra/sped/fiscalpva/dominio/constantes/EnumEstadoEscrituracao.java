/*
 * Lists the states a bookkeeping file can be in, each with a stored integer code, a display label
 * and a flag telling whether the file counts as synchronized; get maps a stored code back to its
 * state.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.constantes;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;

public enum EnumEstadoEscrituracao {
	IMPORTADA(1, "Importada", true),
	EM_EDICAO(2, "Em Edi\u00e7\u00e3o", false),
	VALIDADA(3, "Validada", false),
	ASSINADA(4, "Assinada", true),
	TRANSMITIDA(5, "Transmitida", true),
	SOMENTE_VISUALIZACAO(6, "Somente Visualiza\u00e7\u00e3o", true),
	GERADA_PARA_ENTREGA(7, "Gerada para Entrega", true),
	BANCO_CORROMPIDO(8, "Banco Corrompido", false),
	ASSINATURA_CORROMPIDA(9, "Assinatura Corrompida", false);

	
	@Campo(nome="estado", tipo=EnumTiposDeCampo.INTEGER)
	private Integer codigo;
	private String descricao;
	/**
	 * True for IMPORTADA, ASSINADA, TRANSMITIDA, SOMENTE_VISUALIZACAO and GERADA_PARA_ENTREGA;
	 * false for the other four.
	 */
	private boolean arquivoSincronizado;
	
	private EnumEstadoEscrituracao(Integer codigo, String descricao,boolean arquivoSincronizado) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.arquivoSincronizado = arquivoSincronizado;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
	
	public boolean isArquivoSincronizado() {
		return arquivoSincronizado;
	}

	/**
	 * Scans the states in declaration order and returns null when no code matches.
	 */
	public static EnumEstadoEscrituracao get(Integer codigo){
    	for ( EnumEstadoEscrituracao estado :EnumEstadoEscrituracao.values() ) {
          if (estado.getCodigo() == codigo) {
            return estado;
          }
        }
       return null;
	}
	
}

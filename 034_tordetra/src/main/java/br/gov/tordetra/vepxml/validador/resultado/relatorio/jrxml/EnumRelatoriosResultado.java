package br.gov.tordetra.vepxml.validador.resultado.relatorio.jrxml;

/** Relatórios do resultado da validação; os .jrxml/.jasper ficam junto desta classe (/relatorio/...). */
public enum EnumRelatoriosResultado {
	/** Relatório de pendências (inconsistências por registro). */
	RELATORIO_PENDENCIAS("RelatorioPendencias.jasper"),
	/** Resumo das inconsistências por mensagem. */
	RELATORIO_RESUMO("RelatorioResumo.jasper");

	private final String arquivo;

	EnumRelatoriosResultado(String arquivo) {
		this.arquivo = arquivo;
	}

	public String getArquivo() {
		return arquivo;
	}
}

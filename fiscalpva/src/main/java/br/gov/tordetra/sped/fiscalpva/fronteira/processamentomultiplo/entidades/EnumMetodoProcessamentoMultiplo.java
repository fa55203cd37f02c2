/*
 * Lists the batch operations that act on several files at once. Each constant pairs an id string
 * of the AGUARDE_ form with a readable description of the operation.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.processamentomultiplo.entidades;

public enum EnumMetodoProcessamentoMultiplo {
    GERAR_ARQUIVOS_PARA_ENTREGA("AGUARDE_GERAR_ARQUIVOS_PARA_ENTREGA", "Metodo de geração de múltiplos arquivos para entrega"),
    EXPORTAR_ARQUIVOS("AGUARDE_EXPORTAR_ARQUIVOS","Método de exportação de múltiplos arquivos"),
    GERAR_COPIAS_SEGURANCA("AGUARDE_GERAR_COPIAS_SEGURANCA","Método de geração de múltiplas cópias de segurança"),
    RESTAURAR_COPIAS_SEGURANCA("AGUARDE_RESTAURAR_COPIAS_SEGURANCA", "Método de restauração de múltiplas cópias de segurança"),
    IMPORTAR_ARQUIVOS("AGUARDE_IMPORTAR_ARQUIVOS", "Método de importacação de múltiplos arquivos"),
    TRANSMITIR_ARQUIVOS("AGUARDE_TRANSMITIR_ARQUIVOS","Método de transmissão de múltiplos arquivos"),
    VERIFICAR_PENDENCIAS_ARQUIVOS("AGUARDE_VERIFICAR_PENDENCIAS","Método de verificação de pendência de múltiplos arquivos");
	
	private String id;
	private String descricao;

	private EnumMetodoProcessamentoMultiplo(String id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
	
	public String getId() {
		return this.id;
	}
	
	/**
	 * An enum constant is one shared instance, so setId and setDescricao change the value every
	 * user of that constant sees for the rest of the run.
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	public String getDescricao() {
		return this.descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
}

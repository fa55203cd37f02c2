/*
 * Fixed pairs of title and help text for the common screens and actions of the front end, read
 * through getTitulo and getDescricaoAjuda. Each constant's two strings are set once by the
 * constructor and never change.
 */
package br.gov.tordetra.comum.fronteira.rotulos;

/** Títulos e textos de ajuda das telas e ações comuns da fronteira. */
public enum RotulosFronteira {

	/**
	 * Declaration order sets ordinal() and the order of values(), so inserting or reordering
	 * constants changes both.
	 */
	CRIAR_ESCRITURACAO("Criar Nova Escrituração", "Informe os dados da nova escrituração e em seguida clique em Ok."),
	IMPORTAR_ESCRITURACAO("Importar Escrituração",
			"Informe a localização do arquivo que contém a escrituração que deseja importar e em seguida clique em Importar."),
	IMPORTAR_LIVRO_CAIXA("Importar Livro Caixa",
			"Informe a localização do arquivo do Livro Caixa que deseja importar e em seguida clique em Importar."),
	EXPORTAR_ESCRITURACAO("Exportar Escrituração",
			"Selecione a escrituração que deseja exportar, informe o arquivo de destino e em seguida clique em Ok."),
	GERAR_ARQUIVO_ENTREGA("Gerar Arquivo para Entrega",
			"Selecione a escrituração para a qual deseja gerar o arquivo para entrega e em seguida clique em Ok."),
	GERAR_COPIA_SEGURANCA("Gerar Cópia de Segurança",
			"Selecione a escrituração para a qual deseja gerar cópia de segurança e em seguida clique em Ok."),
	/**
	 * The three RESTAURAR constants share the same title and differ only in help text, so a title
	 * alone does not identify the constant. This help text also embeds a line break.
	 */
	RESTAURAR_COPIA_SEGURANCA("Restaurar Cópia de Segurança",
			"Abaixo estão as informações da escrituração contida na cópia de segurança.\nClique no botão Ok para restaurá-la."),
	RESTAURAR_COPIA_SEGURANCA_SELECIONAR_ARQUIVO("Restaurar Cópia de Segurança",
			"Selecione o arquivo com a cópia de segurança a ser restaurada."),
	RESTAURAR_COPIA_SEGURANCA_SELECIONAR_DESTINO("Restaurar Cópia de Segurança",
			"Informe o destino para gravação da escrituração e dos seus respectivos arquivos."),
	SELECIONAR_ASSINANTE("Selecionar Assinante", "Selecione o assinante da escrituração."),
	CONFIGURAR_PARAMETROS("Configuração de Parâmetros", "Informe nos campos abaixo as configurações da aplicação."),
	CONFIGURAR_PARAMETROS_ECF("Parâmetros da ECF", "Informe nos campos abaixo os parâmetros de preenchimento da ECF."),
	GERENCIAL_FILTRO_CONSULTA("Filtro da Consulta",
			"Informe o período e os demais critérios da consulta gerencial e em seguida clique em Ok."),
	SEMPRE_VERIFICAR_ATUALIZACOES("Sempre verificar atualizações",
			"Sempre atualizar a versão das tabelas antes de prosseguir.");

	/**
	 * Both fields are final and the constructor does no null check.
	 */
	private final String titulo;
	private final String descricaoAjuda;

	RotulosFronteira(String titulo, String descricaoAjuda) {
		this.titulo = titulo;
		this.descricaoAjuda = descricaoAjuda;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getDescricaoAjuda() {
		return descricaoAjuda;
	}
}

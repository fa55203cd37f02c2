/*
 * Holds pairs of Portuguese interface text: each constant pairs a window title with a help
 * description, both stored by the constructor and read back through getTitulo and
 * getDescricaoAjuda. Every constant passes string literals, so neither getter returns null. The
 * RESULTADO_ constants and CONFIGURAR_PARAMETROS carry an empty help description, while the
 * selection screens carry an instruction to pick escriturações and click Ok.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.titulos;

public enum TitulosFronteira {
	
	/* Títulos referentes aos casos de uso da fronteira */

	CHECAR_BANCOS("Checar Integridade dos Bancos de Dados", "Selecione a(s) escrituração(ões) que deseja checar e em seguida clique em Ok."),
	/**
	 * Result constants follow their action constant, e.g. CHECAR_BANCOS then
	 * RESULTADO_CHECAR_BANCOS; their help is empty, so a caller showing it gets a blank string
	 * rather than null.
	 */
	RESULTADO_CHECAR_BANCOS("Integridade dos Bancos de Dados", ""),
	
	REPARAR_BANCOS("Reparar Bancos de Dados", "Selecione as escriturações que deseja reparar e em seguida clique em Ok."),
	RESULTADO_REPARAR_BANCOS("Reparação dos Bancos de Dados", ""),
	
	OTIMIZAR_BANCOS("Otimizar Bancos de Dados", "Selecione as escriturações que deseja otimizar e em seguida clique em Ok."),
	RESULTADO_OTIMIZAR_BANCOS("Otimização dos Bancos de Dados", ""),
	

	ASSINAR_ESCRITURACAO("Assinar Escrituração", "Selecione a escrituração que deseja assinar e em seguida clique em Ok."),
	
	EXCLUIR_ESCRITURACAO("Excluir Escrituração", "Selecione as escriturações que deseja excluir e em seguida clique em Ok."),
	RESULTADO_EXCLUIR_ESCRITURACOES("Resultado da Exclusão", ""),
	
	RESULTADO_RESTAURAR_ESCRITURACOES("Resultado da Restauração", ""),
	
	RESULTADO_GERAR_ESCRITURACOES("Resultado da Geração", ""),
	
	ABRIR_ESCRITURACAO("Abrir Escrituração", "Selecione a escrituração que deseja abrir e em seguida clique em Ok."),

	IMPORTAR_ESCRITURACAO("Importar Escrituração", "Informe a localização do arquivo que contém a Escrituração que deseja importar e em seguida clique em Importar."),

	CRIAR_ESCRITURACAO("Criar Nova Escrituração", "Informe os dados da nova escrituração e em seguida clique em Ok."),
	
	VALIDAR_ESCRITURACAO("Verificar Pendências da Escrituração", "Selecione as escriturações fiscais cujas pendências deseja verificar e em seguida clique em Ok."),
	RESULTADO_VALIDACAO_MULTIPLA("Resultado da Validação", ""),
	
	GERAR_COPIA_SEGURANCA("Gerar Cópia de Segurança", "Selecione as escriturações para as quais deseja gerar cópia de segurança e em seguida clique em Ok."),
	
	/**
	 * The embedded \n splits this help into two lines; only a component that honours line breaks
	 * shows it that way.
	 */
	RESTAURAR_COPIA_SEGURANCA("Restaurar Cópia de Segurança", "Abaixo estão as informações das escriturações contidas nas Cópias de Segurança.\nSelecione uma ou mais escriturações e clique no botão Ok para restaurá-las."),
	
	TRANSMITIR_ESCRITURACAO("Transmitir Escrituração", "Selecione as escriturações que deseja transmitir e em seguida clique em Ok."),
	
	VISUALIZAR_DADOS_ESCRITURACAO("Visualizar Dados da Escrituração", "Dados da Escrituração"),

	EXCLUIR_ASSINATURA("Excluir Assinatura da Escrituração", "Selecione a escrituração que deseja excluir a assinatura e em seguida clique em Ok."),
	
	LOCALIZAR_RECIBO("Visualizar Recibo de Transmissão de Escrituração", "Informe a localização da escrituração transmitida e do seu respectivo recibo"),
	
	VISUALIZAR_RECIBO("Recibo de Transmissão", "Recibo de Transmissão de Escrituração"),
	
	/**
	 * Not a result screen, yet its help is also empty.
	 */
	CONFIGURAR_PARAMETROS("Configuração de parâmetros", ""),

	MENSAGENS_USUARIO("Informativos ao Contribuinte", "Clique na mensagem para ler os detalhes"),
	
	GERAR_ARQUIVO_ENTREGA("Gerar Arquivo para Entrega", "Selecione a escrituração que deseja gerar o arquivo para entrega e em seguida clique em Ok."),
	
	CONSULTAR_SITUACAO("Consultar Situação da Escrituração no Sped", "Selecione a escrituração cuja situação deseja consultar na base de dados do Sped e em seguida clique em Ok"),
	
	EXPORTAR_ARQUIVO("Exportar Arquivo", "Selecione a escrituração que deseja exportar e em seguida clique em Ok."),

	RESULTADO_ASSINATURA_MULTIPLA("Resultado das Assinaturas", ""),
	
	RESULTADO_EXCLUSAO_MULTIPLAS_ASSINATURAS("Resultado da Exclusão das Assinaturas", ""),
	
	/**
	 * The help text is joined from three literals at compile time and holds two \n breaks and
	 * escaped double quotes, giving three paragraphs.
	 */
	GERAR_BLOCO_I("Gerar Bloco I - Pessoas Jurídicas Referidas nos §§ 6º, 8º e 9º do art. 3º da Lei nº 9.718, de 1998",
			"Informe os dados e clique em \"Salvar\" para criar um registro. Ao incluir uma linha igual a uma já existente, o Valor do Complemento das duas linhas serão somados." +
		    "\nPara gerar a árvore do Bloco I na escrituração, correspondente ao CNPJ informado, transportando os dados dessa tela, clique em \"Finalizar Edição\"." +
		    "\nA opção \"Remover Linhas Selecionadas\" apaga os registros marcados. A remoção ou inclusão de uma linha salva todos os dados atuais da tela (em área temporária)."),
	
	/**
	 * The semicolon closes the constant list; new constants go before it, and inserting one in the
	 * middle shifts the ordinal of each later constant.
	 */
	EXPORTAR_REGISTRO_CSV("Exportar Registro para CSV", "Exportar registro para arquivo em formato CSV.");
		
	/**
	 * Set only in the constructor; the type has no setter, so each constant's text stays fixed.
	 */
	private String titulo;
	
	private String descricaoAjuda;
	
	/**
	 * Enum constructors are implicitly private, so only the constant declarations above call this,
	 * with title first and help second.
	 */
	TitulosFronteira(String titulo, String descricaoAjuda) {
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

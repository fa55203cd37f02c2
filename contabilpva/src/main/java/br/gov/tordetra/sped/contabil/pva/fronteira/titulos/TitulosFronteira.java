/*
 * Fixed catalogue of window titles and help texts for the application's screens: each constant
 * pairs a title with a help sentence telling the user what to select or fill in and which button
 * to press. The constructor stores both strings and the two getters return them unchanged; with no
 * setter, the texts are fixed once the enum loads. Some constants share a title, so a title does
 * not identify a single constant.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.titulos;

public enum TitulosFronteira {
	ASSINAR_ESCRITURACAO("Assinar Escrituração", "Selecione a escrituração que deseja assinar e em seguida clique em Ok."),
	VISUALIZAR_INFORMACOES_ESCRITURACAO("Visualizar Informações da Escrituração", "Selecione a escrituração que deseja visualizar as informações "
			+ "e em seguida clique em Ok."),
	EXCLUIR_ESCRITURACAO("Excluir Escrituração", "Selecione as escriturações que deseja excluir e em seguida clique em Excluir."),
	EXCLUIR_DADO_AGREGADO("Excluir Dado Agregado", "Selecione o dado agregado que deseja excluir e em seguida clique em"
			+ " Excluir."),
	/**
	 * Result screens such as this one carry an empty help text, as do
	 * RESULTADO_VALIDACAO_MULTIPLA, RESULTADO_ASSINATURA_MULTIPLA and
	 * RESULTADO_EXCLUSAO_MULTIPLAS_ASSINATURAS.
	 */
	RESULTADO_EXCLUIR_ESCRITURACOES("Resultado da Exclusão", ""),
	/**
	 * Unlike the other entries, the button name here is enclosed in backquotes, which end up in
	 * the displayed text.
	 */
	EXCLUIR_CONTRIBUINTE("Excluir Contribuinte", "Selecione o contribuinte que deseja excluir e em seguida clique em `"
			+ "Excluir`."),
	ABRIR_ESCRITURACAO("Abrir Escrituração", "Selecione a escrituração que deseja abrir e em seguida clique em Ok."),
	IMPORTAR_ESCRITURACAO("Importar Escrituração", "Informe a localização do arquivo que contém a Escrituração que deseja importar e em "
			+ "seguida clique em Importar."),
	IMPORTAR_BLOCOS_ESCRITURACAO("Importar Blocos para uma Escrituração", "Informe a localização do arquivo que contém a "
			+ "Escrituração da qual deseja importar os blocos e em seguida clique em Importar."),
	/**
	 * Shares its title with CRIAR_ESCRITURACAO below; the two differ only in the help text, one
	 * for choosing the taxpayer and one for entering the data.
	 */
	CRIAR_ESCRITURACAO_SELECIONAR_CONTRIBUINTE("Criar Nova Escrituração", "Selecione o contribuinte para o qual deseja"
			+ " criar uma nova escrituração e em seguida clique em OK."),
	/**
	 * The button label is wrapped in escaped double quotes so the quotes appear in the text.
	 */
	CRIAR_ESCRITURACAO("Criar Nova Escrituração", "Informe os dados da nova escrituração e em seguida clique em \"Criar "
			+ "Escrituração\"."),
	VALIDAR_ESCRITURACAO("Verificar Pendências da Escrituração", "Selecione as escriturações fiscais cujas pendências deseja "
			+ "verificar e em seguida clique em Ok."),
	VALIDAR_CONTAS("Validar Contas entre Livro Resumido e Livros Auxiliares", "Selecione as escriturações cujas contas deseja "
			+ "validar e em seguida clique em Validar."),
	/**
	 * The embedded \n splits the help into two lines; PENDENCIAS_VALIDACAO,
	 * RESTAURAR_COPIA_SEGURANCA and REGISTROS_JA_EXISTEM do the same.
	 */
	RESULTADO_VALIDACAO("Relatório Resumo da Validação",
			"No relatório abaixo está descrito o resumo da validação.\n"
					+ "Clique no botão salvar caso queira salvá-lo para um arquivo."),
	RESULTADO_VALIDACAO_MULTIPLA("Resultado da Validação", ""),
	PENDENCIAS_VALIDACAO("Pendências de Validação",
			"No relatório abaixo estão descritas as pendências de validação.\n"
					+ "Clique no botão \"Salvar\" caso queira salvá-lo para um arquivo."),
	GERAR_COPIA_SEGURANCA("Gerar Cópia de Segurança", "Selecione a escrituração para a qual deseja gerar cópia de segurança e "
			+ "em seguida clique em Ok."),
	/**
	 * Reuses the title of GERAR_COPIA_SEGURANCA through its getter; this works only because that
	 * constant is declared and constructed above, since a simple-name reference to a later
	 * constant in this position does not compile.
	 */
	GERAR_COPIA_SALVAR_ARQUIVO(GERAR_COPIA_SEGURANCA.getTitulo(), "Informe o nome do arquivo e o local para gravação da cópia de segurança."),
	RESTAURAR_COPIA_SEGURANCA("Restaurar Cópia de Segurança", "Abaixo estão as informações da escrituração contida na Cópia de Segurança.\nClique no"
			+ " botão Ok para Restaurá-la"),
	/**
	 * The two restore steps take the title of RESTAURAR_COPIA_SEGURANCA, declared just above, so a
	 * title change there carries over to all three.
	 */
	RESTAURAR_COPIA_SEGURANCA_SELECIONAR_ARQUIVO(RESTAURAR_COPIA_SEGURANCA.getTitulo(),
			"Selecione o arquivo com a cópia de segurança a ser restaurada"),
	RESTAURAR_COPIA_SEGURANCA_SELECIONAR_DESTINO(RESTAURAR_COPIA_SEGURANCA.getTitulo(),
			"Informe o destino para gravação da escrituração e dos seus respectivos arquivos"),
	TRANSMITIR_ESCRITURACAO("Transmitir Escrituração", "Selecione a escrituração que deseja transmitir e em seguida clique em Ok."),
	VISUALIZAR_DADOS_ESCRITURACAO("Visualizar Dados da Escrituração", "Dados da Escrituração"),
	EXCLUIR_ASSINATURA("Excluir Assinatura da Escrituração", "Selecione a escrituração que deseja excluir a assinatura e em seguida clique em"
			+ " Excluir."),
	/**
	 * LOCALIZAR_RECIBO, LOCALIZAR_ECD_PARA_VISUALIZAR_RECIBO and LOCALIZAR_RECIBO_ESCRITURACAO
	 * share the same help sentence but have different titles.
	 */
	LOCALIZAR_RECIBO("Informe a localização do recibo. Arquivo *.REC", "Informe a localização da escrituração transmitida e "
			+ "do seu respectivo recibo"),
	LOCALIZAR_ECD_PARA_VISUALIZAR_RECIBO("Informe a localização da escrituração transmitida", "Informe a localização da escrituração transmitida e "
			+ "do seu respectivo recibo"),
	VISUALIZAR_RECIBO("Recibo de Transmissão", "Recibo de Transmissão de Escrituração"),
	LOCALIZAR_RECIBO_ESCRITURACAO("Localizar recibo de escrituração contábil transmitida", "Informe a localização da "
			+ "escrituração transmitida e do seu respectivo recibo"),
	VISUALIZAR_AUTENTICACAO_NOTIFICACAO("Visualizar Termo de Autenticação ou Notificação", "Visualizar as informações referentes ao termo de "
			+ "autenticação, desautenticação ou a notificação de exigência ou indeferimento de autenticação de uma escrituração contábil."),
	LOCALIZAR_NOTIFICACAO_AUTENTICACAO("Informe a localização da notificação / autenticação", "Informe a localização "
			+ "do arquivo de notificação ou autenticação."),
	EXTRAIR_NUMERO_DV_RECIBO("Obter Dados de Arquivo de Recibo de Transmissão", "Selecione o arquivo de recibo do qual deseja "
			+ "extrair os dados"),
	CONFIGURAR_PARAMETROS("Configuração de parâmetros", "Informe nos campos abaixo as configurações da aplicação."),
	GERAR_ARQUIVO_ENTREGA("Gerar Arquivo para Entrega", "Selecione a escrituração que deseja gerar o arquivo para entrega e em seguida clique em Ok."),
	CONSULTAR_SITUACAO("Consultar Situação da Escrituração no Sped",
			"Selecione a escrituração cuja situação deseja consultar na base de dados do Sped e em seguida clique em Ok"),
	CRIAR_CONTRIBUINTE("Cadastrar Contribuinte.", "Forneça os dados para a criação de um novo Contribuinte."),
	ABRIR_CONTRIBUINTE("Abrir Contribuinte.", "Selecione o Contribuinte para ser aberto."),
	COPIAR_REGISTRO("Copiar Registro", "Selecione os registros que deseja copiar."),
	/**
	 * Both strings hold a %s placeholder, so they read as sentences only after being filled in
	 * with the record name, for example through String.format; the enum itself does no formatting.
	 */
	SELECIONAR_REGISTRO("Selecionar %s", "Selecione o registro que contém o %s desejado."),
	REGISTROS_JA_EXISTEM("Registros Já Existem na Escrituração", "O(s) registro(s) abaixo não foram copiados, pois já existem na escrituração."
			+ "\nUm registro é considerado igual a outro quando possui o mesmo conteúdo nos campos que compõem a chave."),
	PESQUISAR_REGISTRO("Pesquisar Registro", "Selecione o registro que deseja exibir."), 
	EXPORTAR_ARQUIVO("Exportar Arquivo", "Selecione a escrituração que deseja exportar e em seguida clique em Ok."),
	RECUPERAR_ECD("Recuperar ECD Anterior", "Selecione a escrituração anterior da qual deseja recuperar os dados e em seguida clique em Ok."), 
	EXPORTAR_DEMONSTRACOES("Exportar Demonstrações", "Selecione o caminho que deseja exportar e em seguida clique em Ok."),
	RESULTADO_ASSINATURA_MULTIPLA("Resultado das Assinaturas", ""),
	RESULTADO_EXCLUSAO_MULTIPLAS_ASSINATURAS("Resultado da Exclusão das Assinaturas", ""),
	SELECIONAR_ASSINANTE("Selecionar Assinante", "Selecione o assinante da escrituração."),
	VERIFICAR_CONTAS_SELECIONAR_ARQUIVO("Verificar Contas", "Selecione o arquivo auxiliar cujas contas serão verificadas."),
	IMPORTAR_DADOS_AGREGADO("Importar dado agregado", "Importação de dado agregado."),
	/**
	 * The semicolon ends the constant list; the constructor, getters and fields must follow it.
	 */
	CHECK_LIST("Check List da ECD", "Se quaisquer das questões não tiver sido atendida, faça as correções necessárias antes da transmissão para o Sped. Marcar as questões ja resolvidas.");
	
	/**
	 * Enum constructors are implicitly private, so these strings can only come from the constant
	 * declarations above.
	 */
	TitulosFronteira(String titulo, String descricaoAjuda){
		this.titulo = titulo;
		this.descricaoAjuda = descricaoAjuda;
	}
	
	public String getTitulo() {
		return titulo;
	}
	
	public String getDescricaoAjuda() {
		return descricaoAjuda;
	}
	
	/**
	 * Assigned only in the constructor; declaring them after the methods is allowed for instance
	 * fields.
	 */
	private String titulo;
	private String descricaoAjuda;
}

/*
 * Pairs each screen of the fiscal front end with a dialog title and a help line that tells the
 * user what to select and which button to press. The two texts are fixed by the constructor and
 * read through getTitulo and getDescricaoAjuda. A few help texts hold line breaks or %s
 * placeholders, so callers must render or format them before display.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.titulos;

public enum TitulosFronteira {

	ASSINAR_ESCRITURACAO(
			"Assinar Escrituração", 
			"Selecione a escrituração fiscal que deseja assinar e em seguida clique em Ok."
	),
	
	/**
	 * The help texts tell the user to select several items or only one, and they name the
	 * confirming button. They need to stay consistent with the dialog that uses each constant.
	 */
	VISUALIZAR_INFORMACOES_ESCRITURACAO(
			"Visualizar Informações da Escrituração",
			"Selecione a escrituração fiscal da qual deseja visualizar as informações e em seguida clique em Ok."
	),
	
	EXCLUIR_ESCRITURACAO( 
			"Excluir Escrituração",
			"Selecione a(s) escrituração(ões) fiscal(is) que deseja excluir e em seguida clique em Excluir."),
	
	EXCLUIR_OIE("Excluir OIE",
			"Selecione a(s) OIE(s) que deseja excluir e em seguida clique em Excluir."),
	
	EXCLUIR_CONTRIBUINTE("Excluir Contribuinte",
	
			"Selecione o contribuinte que deseja excluir e em seguida clique em `Excluir`."),
	
	/**
	 * ABRIR_ESCRITURACAO and ABRIR_OIE mention one item and the Ok button, while
	 * EXCLUIR_ESCRITURACAO and EXCLUIR_OIE allow several items and name Excluir.
	 */
	ABRIR_ESCRITURACAO("Abrir Escrituração",
	
			"Selecione a escrituração fiscal que deseja abrir e em seguida clique em Ok."),
	
	ABRIR_OIE("Abrir OIE",
			"Selecione a OIE que deseja abrir e em seguida clique em Ok."),
	
	IMPORTAR_ESCRITURACAO("Importar Escrituração Fiscal",
			"Informe a localização do arquivo que contém a Escrituração Fiscal que deseja importar e em seguida clique em Importar."),
	
	/**
	 * This one asks for a file location and a Verificar button, while RECUPERAR_RECIBO below asks
	 * the user to pick an escrituração. The two constants are not interchangeable.
	 */
	RECUPERAR_RECIBO_DO_SERVIDOR("Recuperar Recibo",
			"Informe a localização do arquivo de escrituração para o qual você deseja recuperar o recibo e em seguida clique em Verificar."),
	
	IMPORTAR_OIE("Importar Arquivo de Operações Interestaduais - OIE",
			"Informe a localização do arquivo de OIE que deseja Importar e em seguida clique em Importar"),
	
	IMPORTAR_BLOCOS_ESCRITURACAO("Importar Blocos para uma Escrituração Fiscal",
			"Informe a localização do arquivo que contém a Escrituração Fiscal da qual deseja importar os blocos e em seguida clique em Importar."),
	
	/**
	 * This constant shares its title with CRIAR_ESCRITURACAO, so screens must be told apart by the
	 * constant, not by the title text.
	 */
	CRIAR_ESCRITURACAO_SELECIONAR_CONTRIBUINTE("Criar Nova Escrituração Fiscal",
			"Selecione o contribuinte para o qual deseja criar uma nova escrituração e em seguida clique em OK."),
	
	CRIAR_ESCRITURACAO("Criar Nova Escrituração Fiscal",
			"Informe os dados da nova escrituração e em seguida clique em Ok."),
	
	VALIDAR_ESCRITURACAO("Verificar Pendências da Escrituração Fiscal",
			"Selecione as escriturações fiscais cujas pendências deseja verificar e em seguida clique em Ok."),
	
	/**
	 * Several help texts contain a newline, so the component that shows them must honour line
	 * breaks, or the two sentences run together.
	 */
	RESULTADO_VALIDACAO("relatório Resumo da Validação",
			"No relatório abaixo está descrito o resumo da validação.\nClique no botão salvar caso queira salvá-lo para um arquivo."),
	
	PENDENCIAS_VALIDACAO("Pendências de Validação",
			"No relatório abaixo estão descritas as pendências de validação.\nClique no botão \"Salvar\" caso queira salvá-lo para um arquivo."),
	
	GERAR_COPIA_SEGURANCA("Gerar Cópia de Segurança",
			"Selecione uma ou mais EFDs para a qual(is) deseja gerar cópia(s) de segurança e em seguida clique em Ok."),
	
	RESTAURAR_COPIA_SEGURANCA("Restaurar Cópia de Segurança",
			"Abaixo estão as informações da escrituração contida na Cópia de Segurança.\nClique no botão Ok para Restaurá-la"),

	/**
	 * The CTRL hint in these contributor texts assumes the selection table allows multiple
	 * selection.
	 */
	GERAR_COPIA_SEGURANCA_CTBE("Gerar Cópia de Segurança de Cadastro de Contribuintes",
			"Selecione os contribuintes para os quais deseja gerar cópia de segurança.\nSegure CTRL para selecionar mais de um contribuinte."),

	EXCLUIR_MAIS_DE_UM_CTBE("Excluir Contribuintes", 
			"Selecione o(s) contribuinte(s) que deseja excluir e clique em OK.\nSegure CTRL para selecionar mais de um contribuinte."),

	RESTAURAR_COPIA_SEGURANCA_CTBE("Restaurar Cópia de Segurança de Contribuintes",
			"Todos os contribuintes do arquivo de cópia seráo restaurados."),
	
	TRANSMITIR_ESCRITURACAO("Transmitir Escrituração",
			"Selecione a escrituração fiscal que deseja transmitir e em seguida clique em Ok."),
	
	VISUALIZAR_DADOS_ESCRITURACAO("Visualizar Dados da Escrituração",
			"Dados da Escrituração"),
	
	EXCLUIR_ASSINATURA("Excluir Assinatura da Escrituração",
			"Selecione a escrituração fiscal que deseja excluir a assinatura e em seguida clique em Excluir."),
	
	LOCALIZAR_RECIBO("Visualizar Recibo de Transmissão de Escrituração Fiscal",
			"Informe a localização da escrituração fiscal transmitida e do seu respectivo recibo"),

	RECUPERAR_RECIBO("Recuperação de recibo",
			"Selecione a escrituração fiscal para a qual deseja recuperar o Recibo"),
	
	VISUALIZAR_RECIBO("Recibo de Transmissão",
			"Recibo de Transmissão de Escrituração Fiscal"),
	
	CONFIGURAR_PARAMETROS("Configuração de parâmetros",
			"Configuração de parâmetros"),
	
	GERAR_ARQUIVO_ENTREGA("Gerar Arquivo(s) para Entrega",
			"Selecione a(s) escrituração(ões) fiscal(is) para a qual(is) deseja gerar o arquivo para entrega e em seguida clique em Ok."),
	
	CONSULTAR_SITUACAO("Consultar Situação da Escrituração no Sped",
			"Selecione a escrituração fiscal cuja situação deseja consultar na base de dados do Sped e em seguida clique em Ok"),
	
	CRIAR_CONTRIBUINTE("Cadastrar Contribuinte.",
			"Forneça os dados para a criação de um novo Contribuinte."),
	
	ABRIR_CONTRIBUINTE("Abrir Contribuinte.",
			"Selecione o Contribuinte para ser aberto."),
		
	COPIAR_REGISTRO("Copiar Registro",
			"Selecione os registros que deseja copiar."),
	
	/**
	 * Both strings carry a %s, so callers must format them with the record's name, for example
	 * with String.format, before display; otherwise the placeholder shows literally.
	 */
	SELECIONAR_REGISTRO("Selecionar %s",
			"Selecione o registro que contém o %s desejado."),
	
	REGISTROS_JA_EXISTEM("Registros já Existem na Escrituração",
			"O(s) registro(s) abaixo não foram copiados, pois já existem na escrituração.\nUm registro é considerado igual a outro quando possui o mesmo conteúdo nos campos que compõem a chave."),
	
	PESQUISAR_REGISTRO("Pesquisar Registro",
			"Selecione o registro que deseja exibir."),
	
	EXPORTAR_ARQUIVO("Exportar Arquivo(s)",
			"Selecione a(s) escrituração(ões) fiscal(is) que deseja exportar e em seguida clique em Ok."),
			
	/**
	 * This is the last constant and ends with the semicolon, so a constant added after it needs
	 * the semicolon moved.
	 */
	PRE_VALIDAR_ARQUIVO(
			"Pré Validação de Arquivos",
			"Pré Validação de arquivos confere se o arquivo está potencialmente válido e pode ser transmitido.");
	
	/**
	 * These fields are assigned only in the constructor and have no setters, so each constant's
	 * texts never change at runtime.
	 */
	private String titulo;
	private String descricaoAjuda;
	
	
	/**
	 * Each constant passes the title first and the help text second; swapping the arguments would
	 * put the long help line in the dialog title.
	 */
	private TitulosFronteira(String titulo, String descricaoAjuda){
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

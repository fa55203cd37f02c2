/*
 * Defines the fixed user-facing message texts as an enum, each constant holding one text that
 * callers read through the getters at the end. Some texts are plain, some start with an html tag
 * and contain markup, and some carry %s placeholders that a caller fills with values in
 * left-to-right order. getMensagemSemTagsHtml derives a tag-free copy of a text on each call, so
 * the stored text keeps its markup. The constants are created once when the class loads and are
 * shared by every caller, and nothing in the shown code changes their text afterwards.
 */
package br.gov.tordetra.sped.piscofinspva.infra.mensagem;

import br.gov.tordetra.comum.mensagem.IProvedorMensagem;

import java.util.List;

/**
 * Each constant passes exactly one string to the constructor. Its declaration order has no meaning
 * to the shown code, so constants can be moved or added anywhere in the list before the final
 * semicolon.
 */
public enum MensagensSistema implements IProvedorMensagem {

	/**
	 * Plain text split by embedded line breaks. It has no placeholder, so it can be shown exactly
	 * as returned by getMensagem.
	 */
	MSG_ERRO_ACESSO_BANCO("Houve um problema inesperado com o banco de dados do PVA, favor encaminhar a descrição completa da operação realizada, \n"
			+ "com cópias de tela, mensagens de erros e se possível com o arquivo de escrituração, conforme orientações contidas no \n"
			+ "Fale Conosco da EFD-Contribuições - Solução de Inconsistência na Escrituração (Erros e Avisos), "
			+ "no sítio do SPED na Internet"),
	MSG_ERRO_SISTEMA("Ocorreu um erro no sistema."),
	/**
	 * Double line breaks separate paragraphs in this text. It has no markup and no placeholder, so
	 * both getters return the same string.
	 */
	MSG_USUARIO_PERMISSAO_ESCRITA("Atenção!\n\nPara que seja possível utilizar o sistema, é necessário que o usuário\n"
			+ "tenha permissão de escrita na pasta onde o PVA está instalado, assim\n"
			+ "como em suas subpastas. É necessária, também, permissão para criar e\n"
			+ " apagar pastas.\n\n" + "Solicite essa permissão ao usuário administrador no computador, ou refaça\n"
			+ "a instalação do PVA com seu próprio usuário, alterando a pasta padrão\n"
			+ "de instalação para alguma em que o usuário tenha permissão de gravação e\n"
			+ "execução.\n\n"
			+ "Caso opte pela segunda opção, de alteração da pasta de instalação, não terá acesso\n"
			+ "às escriturações já existentes na pasta padrão.\n"
			+ "Para obter acesso às escriturações, é necessário gerar a cópia de segurança das\n"
			+ "escriturações com o PVA antigo para recuperá-las na nova instalação (nova pasta)."),
	MSG_ERRO_BANCO_NAO_INICIADO("Não foi possível iniciar o banco de dados."),
	/**
	 * The single %s stands for the port that is already in use. The text has no other placeholder,
	 * so one value is enough to fill it.
	 */
	MSG_PORTA_BANCO_EM_USO("Um recurso necessário a aplicação está em uso.\n"
			+ "(A porta tcp/ip %s utilizada pelo banco de dados está em uso.\n"
			+ "Encerre o programa/processo que está utilizando-a e tente novamente.)"),
	/**
	 * Written as a yes or no question. The text itself only asks, and whoever shows it decides
	 * what each answer does.
	 */
	MSG_CONFIRMAR_VALIDAR_COM_DESCRITOR_NAO_ATIVO(
			"Esta escrituração foi criada/importada utilizando uma estrutura não mais aceita.\n"
					+ "Você não poderá transmití-la a menos que ela seja exportada e reimportada. \n"
					+ "Deseja prosseguir mesmo assim?"),
	MSG_ARQUIVO_MODIFICADO("O arquivo da escrituração foi modificado de forma indevida."),
	/**
	 * Holds two placeholders in order: the first, inside quotes, names the bookkeeping record, and
	 * the second completes the phrase that begins with "Para". The text opens an html tag and
	 * never closes it, but stripping still removes every tag present, including the self-closing
	 * line break.
	 */
	MSG_ESCRITURACAO_EXISTE("<html>Escrituração <b>\"%s\"</b> já existe no repositório de dados do sistema.<br/>"
			+ "Para %s será necessário excluí-la.<br/>" + "Deseja excluir a escrituração e prosseguir? "),
	MSG_MIDIA_REGRAVAVEL(
			"É necessário que o arquivo da escrituração esteja localizado em uma mídia\n"
					+ "regravável e tenha permissão de escrita, para que seja possível assiná-lo.\n"
					+ "Deseja continuar?"),
	/**
	 * Another yes or no question. It has no placeholder and no markup.
	 */
	MSG_VALIDAR_POS_IMPORTACAO("A importação foi concluída com êxito.\n"
			+ "A escrituração não possui erros de estrutura.\n"
			+ "Deseja fazer a validação de conteúdo agora?"),
	MSG_CONFIRMAR_VERIFICAR_ATUALICAO("Deseja verificar se há atualização de tabelas externas?"),
	MSG_ERRO_ATUALIZA_TABELAS("O procedimento de atualização de tabelas não foi realizado com sucesso pelo sistema. \n"
			+ "Para a validação, assinatura digital e transmissão do arquivo da escrituração, \n"
			+ "deve a pessoa jurídica proceder à atualização das tabelas. \n"
			+ "Independentemente do procedimento de atualização de tabelas, \n"
			+ "o PVA procederá à verificação de pendências no arquivo da escrituração. \n\n"
			+ "Deseja continuar com a verificação de pendências?"),
	MSG_ERRO_INTEGRIDADE_TABELAS(
			"As tabelas externas estão corrompidas.\nApague o conteúdo da pasta recursos/tabelas e acione Atualizar Tabelas, para corrigir o problema"),
	MSG_ERRO_CARREGAR_TABELAS(
			"Houve um erro ao carregar as tabelas externas.\nApague o conteúdo da pasta recursos/tabelas e acione Atualizar Tabelas para corrigir o problema.\n"
					+ "Caso o erro persista, desative a opção utilizar 'named pipes' no menu configurações."),
	MSG_ERRO_GERACAO_ARQUIVO("Arquivo de escrituração inconsistente.\nTente gerá-lo novamente."),
	/**
	 * The single %s receives the installed JVM version. The text is tag-free, so the web address
	 * written in it is left unchanged by stripping.
	 */
	MSG_WINDOWS_VISTA(
			"A versão da máquina virtual Java (JVM) não pode ser utilizada para execução do PVA no Windows Vista.  \n\n"
					+ " Versão da JVM Instalada em seu computador:  %s \n\n"
					+ " Versão necessária para instalação: 1.6.0 ou superior. \n\nVocê pode instalar uma nova versão do Java a partir do site: http://www.java.com"),
	MSG_ERRO_CRITICO_INICIALIZACAO(
			"Ocorreu uma falha crítica na aplicação. O PVA será fechado automaticamente. Aguarde alguns minutos e abra novamente.\n\n"
					+ "Se o problema persistir, tente executar o PVA como administrador, ou verificar se seu antivírus não está bloqueando a execução do sistema."),
	MSG_REINICIAR_PVA("O PVA será fechado.\nAguarde alguns instantes e reabra-o novamente."),
	/**
	 * With HTML removed, each line break tag disappears without a replacement space. For example,
	 * the text "visualização<br>implica" becomes "visualizaçãoimplica".
	 */
	MSG_ALTERAR_ESCRITURACAO_GERADA("<html>A alteração de escrituração gerada para entrega, assinada, transmitida ou importada somente para visualização<br>"
			+ "implica reinício do processo, sendo necessário a verificação de pendências, a regeração do arquivo para entrega e sua assinatura.<br>"
			+ "Deseja Continuar?</html>"),
	MSG_CRIACAO_SUCESSO("Escrituração criada com sucesso."),
	MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE(
			"Há campo(s) preenchido(s) incorretamente.\nClique no botão vermelho ao lado dos mesmos para obter informações do erro."),
	MSG_IMPORTAR_SOMENTE_VISUALIZACAO("Escrituração assinada.\nImportada como \"Somente Visualização\"."),
	MSG_DATA_INCOMPATIVEL_DESCRITORES(
			"A data final da escrituração não é suportada pelo sistema, pois não existe leiaute definido para o período informado."),
	MSG_ARQ_RECUSADO_IMPORTACAO(
			"Atenção! Importação não realizada. Ocorreram erros na estrutura do arquivo utilizado na importação. \n"
					+ "Verifique os erros exibidos no relatório e utilize o editor de texto de sua preferência para editar e corrigir o arquivo. \n"
					+ "Para detalhes sobre o leiaute a ser utilizado consulte o Guia Prático da EFD Contribuições."),
	MSG_DESCRITOR_NAO_EXISTENTE(
			"Esta escrituração não pode ser importada. O descritor utilizado na assinatura não existe para esta versão de aplicativo."),
	MSG_FONTE_NAO_ENCONTRADA("Você não possui a fonte %s instalada em sua máquina. Por favor, instale-a e execute o Sped novamente."),
	/**
	 * This text ends with a line break, and the next two constants begin with two line breaks. If
	 * a caller appends either of them, the result shows a blank line before the notice.
	 */
	MSG_GERACAO_REG_APURACAO(
			"Deseja que o sistema gere e/ou altere as informações referentes aos registros:\n"
					+ "1. De apuração de contribuição nos regimes cumulativo e não cumulativo (M200 e filhos - PIS/PASEP e M600 e filhos - COFINS);\n"
					+ "2. De apuração de créditos no regime não cumulativo (M100 e filhos - PIS/PASEP e M500 e filhos - COFINS);\n"
					+ "3. De apuração da Contribuição Previdenciária sobre Receitas (P200);\n"
					+ "4. Registros M810 a partir dos registros M410 existentes.\n\n"
					+ "ATENÇÃO:\n"
					+ "O PVA não gera ou recupera automaticamente, na função \"Gerar Apuração\"\n"
					+ "1. No registro de apuração do PIS/PASEP (M200) e da COFINS (M600): Os valores retidos na fonte (F600 e 1300/1700) e\n"
					+ "outras deduções (F700) a serem deduzidos no período. Desta forma, deve a pessoa jurídica informar os respectivos valores\n"
					+ "de retenção na fonte e outras deduções, nos campos apropriados dos registros M200 e M600.\n"),
	/**
	 * Starts with line breaks so that it reads as a separate notice when joined after another
	 * text. It has no placeholder.
	 */
	MSG_GERACAO_REG_APURACAO_APROPRIACAO_DIRETA(
			"\n\nATENÇÃO:\n"
					+ "No caso de documentos contendo informações de créditos comuns a mais de um tipo de receita (CST 53 a 56 e 63 a 66), o PVA não procederá ao cálculo\n"
					+ "dos créditos relacionados a estes CST, no Registro M105, gerando o cálculo dos créditos apenas em relação aos CST 50 a 52 e 60 a 62. Neste caso a pessoa jurídica\n"
					+ "deve editar os registros M105 correspondentes ao CST representativos de créditos comuns (CST 53 a 56 e 63 a 66), com base na apropriação direta,\n"
					+ "inclusive em relação aos custos, por meio de sistema de contabilidade de custos integrada e coordenada com a escrituração, conforme definido no § 8º do art. 3º,\n"
					+ "das Leis nº 10.637, de 2002 e 10.833, de 2003)."),
	/**
	 * Also starts with line breaks for the same reason. It has no placeholder and no markup.
	 */
	MSG_GERACAO_REG_APURACAO_ATIVIDADE_IMOBILIARIA(
			"\n\nATENÇÃO:\n"
					+ "O PVA, em relação aos registros de crédito (M100 e filhos - PIS/PASEP e M500 e filhos - COFINS), irá gerar apenas os registros relativos ao COD_CRED 109\n"
					+ "(Crédito vinculado à receita tributada no mercado interno - Atividade Imobiliária), com base nas informações dos registros F205 e F210. Neste caso a pessoa jurídica\n"
					+ "deve criar novos registros M100 e filhos (PIS/Pasep) ou M500 e filhos (COFINS) para consolidar os créditos decorrentes de outras operações informadas nos blocos\n"
					+ "A, C, D e F, que não estão incluídos nas operações relacionadas em F205 e F210."),
	MSG_GERAR_REG_APURACAO_SUCESSO("Registros de Apuração gerados com sucesso!"),
	MSG_GERAR_REG_APURACAO_ERRO("Erro ao gerar Registros de Apuração."),
	MSG_GERAR_REG_APURACAO_AVISO("Apuração cancelada."),
	MSG_CONF_EXCLUSAO(
			"A exclusão da escrituração não implica a eliminação do arquivo de origem.\nDeseja excluir a escrituração selecionada?"),
	MSG_CONF_EXCLUSAO_MULTIPLA(
			"A exclusão das escriturações não implica a eliminação dos arquivos de origem.\nDeseja excluir as escriturações selecionadas?"),
	MSG_SUCESS_EXCLUSAO("A escrituração foi excluída com sucesso do sistema."),
	MSG_ERR_EXCLUSAO("Não foi possível excluir a escrituração do sistema."),
	MSG_ERR_EXCLUSAO_NAOSELECAO("Nenhuma escrituração selecionada"),
	/**
	 * Holds one placeholder, which is the name of the missing record.
	 */
	MSG_REGISTRO_OBRIGATORIO_NAO_ENCONTRADO("O registro obrigatório '%s' não foi encontrado no arquivo."),
	/**
	 * Holds two placeholders in order: the field first, then the record. Swapping the values would
	 * swap them in the sentence.
	 */
	MSG_CAMPO_NAO_ENCONTRADO("O campo obrigatório '%s' do registro '%s' não foi encontrado."),
	/**
	 * Uses the same order as the constant above it: field first, then record.
	 */
	MSG_CAMPO_CONTEUDO_INVALIDO("O valor contido no campo %s do registro %s não é válido."),
	MSG_QUEBRA_ULTIMA_LINHA_INVALIDA(
			"Estrutura da linha inválida. A escrituração não será importada.\nA última linha da escrituração não termina com caracter indicador de final de linha."),
	MSG_ESTRUTURA_INVALIDA_0000("A primeira linha do arquivo não possui uma estrutura válida."),
	MSG_NUMERO_MAX_ERROS("O número máximo de erros definido no sistema foi atingido. O processo será interrompido."),
	/**
	 * HTML text with one %s for the file path. The constant below it has a plain wording with the
	 * same single placeholder, so callers can pick the form that suits the display without
	 * stripping tags.
	 */
	MSG_ARQ_NAO_LOCALIZADO(
			"<html>Não foi possível encontrar o arquivo:<br><b>%s</b>.<br>Verifique se a mídia está acessível ou se o arquivo foi eliminado. Se for o caso, exclua a escrituração e inicie todo processo.</html>"),

	/**
	 * Plain twin of the constant above. Its sentences keep their spacing, which stripping the HTML
	 * version would not give, because the removed line breaks leave the words joined.
	 */
	MSG_ARQ_NAO_LOCALIZADO_SEM_HTML(
			"Arquivo da escrituração não foi localizado. Não foi possível encontrar o arquivo: %s. Verifique se a mídia está acessível ou se o arquivo foi eliminado."),
	MSG_ARQUIVO_NAO_PODE_SER_LIDO("<html>O arquivo <b>'%s'</b> não pôde ser lido.</html>"),
	MSG_FORMATO_ARQ_INVALIDO("Formato do arquivo de escrituração não é válido."),
	MSG_FORMATO_COPIA_SEGURANCA("Este arquivo é uma cópia de segurança e deve ser restaurado no menu Cópias de segurança."),
	/**
	 * Combines one file-name placeholder with an overwrite question.
	 */
	MSG_ARQ_JA_EXISTE("<html>Arquivo <b>'%s'</b> já existe.<br>Deseja sobrescrevê-lo?</html>"),
	MSG_ARQUIVO_IMPOSSIVEL_SOBRESCREVER("<html><br> Não foi possível sobrescrever o arquivo <b>%s</b>.</html>"),
	MSG_ARQUIVO_IMPOSSIVEL_CRIAR_DIRETORIO("<html>Não foi possível criar o Diretório:<br><b>%s</b>.</html>"),

	MSG_ARQUIVO_DIRETORIO_NAO_EXISTE(
			"<html>O dirétorio informado não existe:<br><b>%s</b>. Escolha um caminho de diretorio válido.</html>"),
	/**
	 * Holds two placeholders in order: the source file first, then the destination directory.
	 */
	MSG_ARQUIVO_IMPOSSIVEL_COPIAR_ARQUIVO(
			"<html>Não foi possível copiar o arquivo:<br><br><b>%s</b><br><br>Para o diretório:<br><br><b>%s</b></html>"),
	MSG_ARQUIVO_ERRO_APAGAR("Erro ao apagar arquivos"),
	MSG_ARQUIVO_PERMISSAO_ESCRITA("<html>Usuário não possui permissão de escrita no diretório<br><b> %s</b>.<br><br>"
			+ "Escolha outro diretório no qual o usuário possua permissão de escrita ou <br>"
			+ "obtenha permissão de escrita para o diretório solicitado.</html>"),
	MSG_ARQ_ESCRITURACAO_NAO_ENCONTRADO("<html>Arquivo da escrituração não foi localizado. <br>Não foi possível encontrar o arquivo:<br><b>%s</b>.<br>"
			+ "Verifique se a mídia está acessível ou se o arquivo foi eliminado.</html>"),
	MSG_ARQUIVO_CONFIGURACAO_ERRO("Não foi possível carregar o arquivo de configurações do programa. Instale novamente o programa"),
	MSG_ARQUIVO_CONFIGURACAO_ENTRADA_NAO_ENCONTRADA(
			"<html> Não foi possível encontrar a entrada <b>%s</b> no arquivo de configurações do programa. Instale novamente o programa.</html>"),
	MSG_ARQUIVO_CONFIGURACAO_SALVO("Configurações salvas com sucesso."),
	MSG_ERRO_SALVAR_ARQ_CONFIG("Erro ao salvar os parâmetros de configuração."),
	MSG_ASSINATURA_CANCELADA("A assinatura desta escrituração foi cancelada."),
	MSG_ASSINATURA_INVALIDA("A assinatura constante no arquivo não é válida."),
	MSG_ASSINATURA_SUCESSO("Escrituração assinada com sucesso."),
	MSG_EXCLUIR_ASSINATURAS("Deseja realmente excluir a(s) assinatura(s) da(s) escrituração(es) selecionada(s)?"),
	MSG_ASSINATURA_REMOVIDA_SUCESSO("Assinatura da escrituração removida com sucesso."),
	MSG_CERTIFICADO_ECNPJ_OU_ECPF("O certificado utilizado para a assinatura da escrituração deverá ser do tipo e-CNPJ, e-PJ, e-CPF ou e-PF."),
	MSG_CERTIFICADO_ICPBRASIL("O certificado utilizado para a assinatura da escrituração deverá pertencer à cadeia de certificados do ICP-Brasil."),
	MSG_ARQUIVO_ASSINADO("O arquivo da escrituração selecionado já foi assinado."),
	MSG_ERR_DADOS_ASS("Não foi possível recuperar as informações da assinatura. Informações foram corrompidas."),
	MSG_ARQ_NAO_ASS(
			"Não foi localizada nenhuma assinatura digital no arquivo da escrituração fiscal. Assine o arquivo e tente visualizar novamente."),
	MSG_VISUALIZAR_ASS_ESTADO_ESCRITURACAO_INVALIDO(
			"Somente escriturações com situação \"Assinada\", \"Somente Visualização\" ou \"Transmitida\" \npodem ter suas assinaturas visualizadas."),
	MSG_ARQUIVO_SEM_ASSINATURAS_EXCLUIR(
			"Não será possível excluir a assinatura. A escrituração digital não está assinada."),
	MSG_ERRO_CONTRIBUINTE_JA_EXISTE("Um contribuinte com estes dados já existe. Contribuinte não salvo."),
	MSG_ERRO_CADASTRAR_CONTRIBUINTE("Existe(m) erro(s) ou campo(s) em branco. Corrija-os e tente novamente."),
	MSG_CONTRIBUINTE_SALVO_COM_SUCESSO("Contribuinte salvo com sucesso."),
	MSG_CONTRIBUINTE_ALTERADO_COM_SUCESSO("Contribuinte alterado com sucesso."),
	/**
	 * Two constants are declared on this line. Both hold plain text without placeholders.
	 */
	MSG_CONTRIBUINTE_EXCLUIDO_COM_SUCESSO("Contribuinte(s) excluído(s) com sucesso."), MSG_CAMPO_INVALIDO("Conteúdo do campo inválido"),
	MSG_CAMPO_NAO_PREENCHIDO("Campo não preenchido."),
	MSG_RECIBO_INEXISTENTE(
			"<html> Não foi localizado o recibo da transmissão do arquivo da escrituração. <br>"
					+ "O recibo deve ficar na mesma pasta do arquivo que foi transmitido.</html>"),
	/**
	 * Ends with "Arquivo procurado: " and has no placeholder. The searched path has to be appended
	 * after it rather than substituted into it.
	 */
	MSG_RECIBO_INEXISTENTE_COM_CAMINHO(
			"Não foi localizado o recibo da transmissão do arquivo da escrituração. O recibo deve ficar na mesma pasta do arquivo que foi transmitido. Arquivo procurado: "),
	MSG_RECIBO_CORROMPIDO("O arquivo do recibo foi corrompido ou não é um arquivo de recibo."),
	MSG_RECIBO_ESTRUTURA_INVALIDA("Recibo Inválido \n"
			+ "O arquivo selecionado não corresponde a um arquivo de recibo ou sua estrutura está inválida."),
	MSG_ESCRITURACAO_INVALIDA_RECIBO("Arquivo de escrituração selecionado inválido.\n" + "O arquivo selecionado pode estar em uma das seguintes situações:\n"
			+ "Corrompido (ter assinatura, mas ter sido modificado);\n" + "Não conter a assinatura necessária;\n" + "Não ser um arquivo de escrituração."),
	MSG_RECIBO_INVALIDO("Recibo Inválido \n" + "O recibo não corresponde à Escrituração selecionada. \n"
			+ "Podem ter ocorrido modificações que invalidaram o recibo ou o arquivo de Escrituração."),
	MSG_CAMPO_ARQUIVO_ESCRITURACAO_VAZIO("Informe o arquivo da Escrituração fiscal a ser utilizado."),
	MSG_CAMPO_ARQUIVO_RECIBO_VAZIO("Informe o arquivo do Recibo de Transmissão a ser utilizado."),
	/**
	 * Opens an html tag without closing it, and ends with one %s for the detail text.
	 */
	MSG_ERRO_AO_GRAVAR_COPIA_SEGURANCA("<html>Erro ao criar arquivo de cópia de segurança. %s"),
	MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA("<html>Erro recuperando a cópia de segurança. %s"),
	MSG_COPIA_SEGURANCA_RESTAURADA_SUCESSO("Cópia de Segurança restaurada com sucesso."),
	/**
	 * Starts with a line break, so it begins on a new line when appended after another text.
	 */
	MSG_ARQUIVO_COPIA_SEGURANCA_CORROMPIDO("\n O arquivo da cópia de segurança foi corrompido."),
	MSG_COPIA_SEGURANCA_GERADA_SUCESSO("Cópia de Segurança gerada com sucesso."),
	MSG_COPIA_SEGURANCA_CANCELADA("Cópia de Segurança terminada.\n" + "Uma ou mais escriturações foram canceladas!"),
	MSG_COPIA_SEGURANCA_GERADA_COM_ERROS(
			"<html>Ocorreu um erro na geração de uma ou mais Cópias de Segurança.<br>Verifique o arquivo de log, criado dentro do diretório indicado, para detalhes.</html>"),
	MSG_ARQ_NAO_ENVIADO(
			"O arquivo da escrituração não foi transmitido. Envie o arquivo e tente visualizar o recibo novamente."),
	MSG_ARQUIVO_SEM_ASSINATURAS(
			"A escrituração digital não está assinada. Antes de transmitir a escrituração é necessário assiná-la."),
	MSG_BD_ERRO_LENDO("Erro ao acessar o Banco De Dados. Se o problema persistir reinicie a aplicação."),
	MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES("Foi encontrada uma incompatibilidade nos dados da escrituração que está sendo transmitida."),
	MSG_ERRO_RECNET("Ocorreu um erro na tentativa de utilização do Receitanet."),
	MSG_CONSULTA_SITUACAO_FALHA_CONEXAO("Erro ao Consultar Situação. Falha na conexão com o servidor."),
	MSG_SUBSTITUICAO_ARQUIVO_VINCULADO("Não foi possível exportar a escrituração.\nO arquivo vinculado não pode ser substituido."),
	MSG_DADOS_INSERIDOS_SUCESSO_GERAR_BLOCOI("Dados inseridos com sucesso!"),
	MSG_DADOS_SOMADOS_SUCESSO_GERAR_BLOCOI("Dados somados com sucesso!"),
	MSG_DADOS_REMOVIDOS_SUCESSO_GERAR_BLOCOI("Registro(s) removido(s) com sucesso!"),
	/**
	 * This long confirmation has no placeholder. Its line breaks only lay out the paragraphs.
	 */
	MSG_CONFIRMAR_GERAR_BLOCOI("Cada conjunto de informações salvas irá gerar um registro I300, cujos valores somados gerarão os registros I200 e I100 correspondentes.\n"
			+ "Se já existirem registros I100, I200 e I300 na escrituração, para o mesmo CNPJ e Indicador de Atividade (informado em I010), estes serão apagados.\n"
			+ "Com o acionamento da opção \"Finalizar Edição\", os dados serão transportados para a escrituração, passando a ser editados, a partir de então,\n"
			+ "tão somente no ambiente da escrituração (árvore da escrituração).\n"
			+ "Para continuar a edição de dados, clique em \"Cancelar\". Para finalizar a edição e transportar os dados para a escrituração, clique em \"OK\"."),
	MSG_CONFIRMAR_FECHAR_GERAR_BLOCOI(
			"Encerrando sem gerar registros na árvore da escrituração. Os dados atuais serão salvos para edição posterior."),
	/**
	 * The single %s sits after a line break. The value filled in therefore appears on its own
	 * line.
	 */
	MSG_SUCESSO_GERAR_BLOCOI("Bloco I gerado com sucesso na escrituração para:\n%s"),
	MSG_ERRO_GERAR_BLOCOI("Essa funcionalidade só poderá ser acionada em escriturações de Pessoas Jurídicas\n"
			+ "Referidas nos §§ 6º, 8º e 9º do art. 3º da Lei nº 9.718, de 1998\n"
			+ "Escrituração pelo Bloco I para período de apuração a partir de 01/01/2014."),
	MSG_TERMINO_VALIDACAO("A validação terminou inesperadamente.\nO arquivo não foi validado. Repita a operação."),
	/**
	 * Holds two placeholders in order: the first fills the style attribute of the body tag, and
	 * the second is the new version number. Stripping tags removes the whole body tag, including
	 * the first %s. That leaves only one placeholder, so a stripped copy takes a single value.
	 */
	MSG_VERSAO_PVA_DESATUALIZADA("<html><body style=\"%s\"> "
			+ "<p align=\"center\">Existe uma nova versão do PGE da EFD-Contribuições para download (Versão %s).</p>"
			+ "<p align=\"center\">Para efetuar o download e verificar as novidades desta versão, acesse o portal da <a href=\"http://sped.rfb.gov.br/projeto/show/268\">"
			+ "EFD-Contribuições</a>"
			+ "</p>" + "</body></html>"),
	/**
	 * Holds an address rather than a sentence. It contains no tags, so both getters return it
	 * unchanged.
	 */
	MSG_ENDERECO_PORTAL_CONTRIBUICOES("http://sped.rfb.gov.br/projeto/show/268"),
	/**
	 * The escape is a non-breaking space, which keeps the two words around it together when the
	 * text wraps.
	 */
	MSG_CONS_VER_PVA_ERRO(
			"Não foi possível verificar se esta versão do sistema é a mais atual.\nVerifique se está conectado à\u00a0internet ou tente novamente mais tarde."),
	MSG_VERSAO_PVA_MAIS_ATUAL("Esta é a versão mais atual do SPED Contribuições PVA (Versão %s)."),
	MSG_REFAZER_TABELAS_ITENS(
			"Para prosseguir, o sistema precisa acessar uma tabela temporária de itens.\nÉ recomendado refazê-la sempre que houver edição dos itens da escrituração.\n"
					+ "Ao optar por não refazer, os dados poderão estar desatualizados.\nDeseja que o sistema refaça a tabela antes de prosseguir?"),
	/**
	 * This question has no placeholder. The two constants after it each take one %s.
	 */
	MSG_CONTRIBUINTE_PERSE(
			"Contribuinte não habilitado para fruição do Benefício Fiscal - PERSE. Confirma o envio da Escrituração?"),
	MSG_POSSUI_BENEFICIO("Contribuinte habilitado para fruição do Benefício Fiscal - PERSE. %s"),
	/**
	 * The single %s receives the reason given by the contributor.
	 */
	MSG_NAO_POSSUI_BENEFICIO(
			"Contribuinte não habilitado para fruição do Benefício Fiscal - PERSE. Escrituração recepcionada pelo motivo informado pelo próprio contribuinte: %s"),

	/**
	 * The semicolon after this constant ends the constant list. A new constant goes before it, and
	 * a comma must follow whichever constant then comes before the semicolon.
	 */
	MSG_IN_1252(
			"O presente recibo de entrega contém a transcrição da identificação da Escrituração Fiscal Digital das Contribuições incidentes sobre a Receita (EFD-Contribuições) enviada ao Sistema Público de Escrituração Digital, nos termos da Instrução Normativa RFB nº 1.252, de 1º de março de 2012.");

	/**
	 * Assigned once in the constructor and never reassigned in the shown code. Because enum
	 * constants are shared, every caller sees the same text.
	 */
	private String mensagem;

	/**
	 * Enum constructors run only while the constants are being created, once per constant. They
	 * cannot be called from elsewhere.
	 */
	private MensagensSistema(String mensagem) {
		this.mensagem = mensagem;
	}

	/**
	 * Returns the stored text as written, with its placeholders and any markup untouched. Any
	 * filling of placeholders happens outside this class.
	 */
	public String getMensagem() {
		return this.mensagem;
	}

	// Remove as tags HTML da mensagem
	public String getMensagemSemTagsHtml() {
		// Matches a less-than sign, then any run of characters other than a greater-than sign,
		// then the closing greater-than sign. Each match is one tag, whether opening, closing,
		// self-closing or carrying attributes. A less-than sign with no later greater-than sign
		// does not match and stays in the text.
		String regex = "<[^>]*>";
		// Every match is replaced with nothing and the stored field is left as it is. For example,
		// "<html>Arquivo <b>'%s'</b> já existe.<br>Deseja sobrescrevê-lo?</html>" becomes "Arquivo
		// '%s' já existe.Deseja sobrescrevê-lo?". The placeholder survives because it contains no
		// angle brackets. The pattern is compiled again on each call.
		return this.mensagem.replaceAll(regex, "");
	}

	@Override
	public String getMensagem(String idMsg, List<String> paramsMsg) {
		return "";
	}

	@Override
	public String getMensagemSemTagsHtml(String idMsg, List<String> paramsMsg) {
		return "";
	}

}

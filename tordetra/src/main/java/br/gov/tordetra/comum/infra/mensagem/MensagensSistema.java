/*
 * Holds the fixed user-facing texts as enum constants, each storing its text and serving it
 * through the message-provider interface. Texts containing %s are templates: the two-argument
 * getMensagem fills them with String.format from a list of strings, in the order the placeholders
 * appear. The no-argument form, and a null or empty list, return the raw text with any %s left
 * literal. A few texts are wrapped in <html> and break lines with <br>, while the rest use \n.
 * Each text is fixed when the enum loads and never changes afterwards.
 */
package br.gov.tordetra.comum.infra.mensagem;

import java.util.List;

import br.gov.tordetra.comum.mensagem.IProvedorMensagem;

/**
 * Textos fixos exibidos ao usuário, uma constante por mensagem. Textos com %s são modelos:
 * quem chama os preenche (String.format), na ordem em que aparecem.
 */
public enum MensagensSistema implements IProvedorMensagem {

	/**
	 * Texts with no %s come back unchanged from both getMensagem forms; if parameters are passed
	 * anyway, String.format ignores the extra arguments.
	 */
	MSG_ABRIR_ESCRITURACAO_CORROMPIDA("Foi encontrada uma incompatibilidade nos dados da escrituração que está sendo aberta.\nExclua a escrituração e importe-a novamente."),
	MSG_ABRIR_ESCRITURACAO_OUTRA_ESCRITURACAO_ABERTA("A abertura de uma outra escrituração implica que todas as abas, relativas à escrituração atualmente aberta, serão fechadas.\nDeseja continuar?"),
	/**
	 * Wrapped in <html>...</html> with <br> as the line break, unlike the \n texts around it; new
	 * breaks here should follow the same markup.
	 */
	MSG_ALTERAR_ESCRITURACAO_GERADA("<html>A escrituração será colocada no estado de edição. A alteração de escrituração gerada para entrega,<br>assinada, transmitida ou importada somente para visualização implica reinício do processo, sendo<br>necessário a verificação de pendências, a regeração do arquivo para entrega e sua assinatura.<br>Deseja continuar?</html>"),
	MSG_ARQUIVO_ASSINADO("O arquivo da escrituração selecionado já foi assinado."),
	MSG_ARQUIVO_CONFIGURACAO_ERRO("Não foi possível carregar o arquivo de configurações do programa.\nInstale novamente o programa."),
	MSG_ARQUIVO_CONFIGURACAO_SALVO("Configurações salvas com sucesso."),
	MSG_ARQUIVO_COPIA_SEGURANCA_CORROMPIDO("O arquivo da cópia de segurança foi corrompido."),
	/**
	 * One %s, filled with the directory path: a list holding "/tmp/x" yields "O diretório
	 * informado não existe (/tmp/x)." followed by the second line.
	 */
	MSG_ARQUIVO_DIRETORIO_NAO_EXISTE("O diretório informado não existe (%s).\nEscolha um caminho com diretório válido."),
	MSG_ARQUIVO_IMPOSSIVEL_SOBRESCREVER("Não foi possível sobrescrever o arquivo (%s)."),
	MSG_ARQUIVO_MODIFICADO("O arquivo da escrituração foi modificado de forma indevida."),
	MSG_ARQUIVO_NAO_PODE_SER_LIDO("O arquivo (%s) não pôde ser lido."),
	MSG_ARQUIVO_NAO_VALIDADO_PVA_VIGENTE("O arquivo não foi validado pela versão vigente do PVA.\nValide a escrituração novamente com esta versão do programa."),
	/**
	 * The single %s sits inside the first line; the two lines after it are returned unchanged.
	 */
	MSG_ARQUIVO_PERMISSAO_ESCRITA("Usuário não possui permissão de escrita no diretório (%s).\nEscolha outro diretório no qual o usuário possua permissão de escrita\nou obtenha permissão de escrita para o diretório solicitado."),
	MSG_ARQUIVO_SEM_ASSINATURAS("A escrituração digital não está assinada.\nAntes de transmitir a escrituração é necessário assiná-la."),
	MSG_ARQUIVO_SEM_ASSINATURAS_EXCLUIR("Não será possível excluir a assinatura.\nA escrituração digital não está assinada."),
	/**
	 * A yes/no question built around one %s, the file name; without parameters the text shows a
	 * literal "(%s)".
	 */
	MSG_ARQ_JA_EXISTE("Arquivo já existe (%s). Deseja sobrescrevê-lo?"),
	MSG_ARQ_NAO_ENVIADO("O arquivo da escrituração não foi transmitido.\nEnvie o arquivo e tente visualizar o recibo novamente."),
	MSG_ARQ_NAO_LOCALIZADO("Não foi possível encontrar o arquivo: (%s).\nVerifique se a mídia está acessível ou se o arquivo foi eliminado.\nSe for o caso, exclua a escrituração e inicie todo processo."),
	/**
	 * Takes one parameter like the constant above, but without parentheses around %s and with a
	 * shorter closing line.
	 */
	MSG_ARQ_NAO_LOCALIZADO_SEM_HTML("Arquivo da escrituração não foi localizado.\nNão foi possível encontrar o arquivo: %s.\nVerifique se a mídia está acessível ou se o arquivo foi eliminado."),
	MSG_ASSINATURA_CANCELADA("A assinatura desta escrituração foi cancelada."),
	MSG_ASSINATURA_CONTINUAR("O arquivo de escrituração ainda não está totalmente assinado.\nDeseja realizar outra assinatura?"),
	/**
	 * The %s is the destination folder for the export, in the middle of a three-line question.
	 */
	MSG_ATUALIZAR_DESCRITOR("A escrituração foi criada com uma estrutura (descritor) que não está mais em vigor e será atualizada.\nO arquivo atual será exportado para a pasta %s antes da atualização.\nDeseja continuar?"),
	MSG_ASSINATURA_INVALIDA("A assinatura constante no arquivo não é válida."),
	MSG_ASSINATURA_REMOVIDA_SUCESSO("Assinatura da escrituração removida com sucesso."),
	MSG_ASSINATURA_SUCESSO("Escrituração assinada com sucesso."),
	MSG_AVISOS_TRANSMISSAO("A escrituração possui avisos que devem ser verificados antes da transmissão."),
	MSG_BD_ERRO_LENDO("Erro ao acessar o Banco De Dados.\nSe o problema persistir reinicie a aplicação."),
	MSG_CALCULO_BALANCO_DRE("Em caso de importação do bloco J ou K o balanço e a demonstração do exercício serão calculados.\nCaso haja dados anteriormente preenchidos, eles serão apagados."),
	MSG_CAMPOS_COM_ERRO("Existem campos preenchidos incorretamente.\nCorrija-os antes de prosseguir."),
	/**
	 * Parameterised twin of MSG_CAMPOS_COM_ERRO: its one %s names the record.
	 */
	MSG_CAMPOS_COM_ERRO_PARAM("Existem campos preenchidos incorretamente no registro %s.\nCorrija-os antes de prosseguir."),
	MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE("Há campo(s) preenchido(s) incorretamente.\n"),
	/**
	 * Two %s, field first and record second: parameters ["A", "B"] give "O valor contido no campo
	 * A do registro B não é válido.". Swapping the list order swaps them in the text, and a
	 * one-element list throws MissingFormatArgumentException.
	 */
	MSG_CAMPO_CONTEUDO_INVALIDO("O valor contido no campo %s do registro %s não é válido."),
	/**
	 * Same field-then-record order as the constant above, with each %s wrapped in single quotes by
	 * the text itself.
	 */
	MSG_CAMPO_NAO_ENCONTRADO("O campo obrigatório '%s' do registro '%s' não foi encontrado."),
	MSG_CERTIFICADO_A1_A3("O certificado utilizado para a assinatura não é do tipo A1 nem do tipo A3."),
	MSG_CERTIFICADO_ECNPJ_OU_ECPF("O certificado utilizado para a assinatura da escrituração deverá ser do tipo e-CNPJ, e-PJ, e-CPF ou e-PF."),
	MSG_CERTIFICADO_ICPBRASIL("O certificado utilizado para a assinatura da escrituração\ndeverá pertencer à cadeia de certificados do ICP-Brasil."),
	MSG_COD_VER_VAZIO("O código de verificação não foi informado."),
	MSG_CONFIRMAR_VALIDAR_COM_DESCRITOR_NAO_ATIVO("Esta escrituração foi criada/importada utilizando uma estrutura não mais aceita.\nVocê não poderá transmití-la a menos que ela seja exportada e reimportada.\nDeseja prosseguir mesmo assim?"),
	MSG_CONFIRMAR_VALIDAR_COM_DESCRITOR_NAO_ATIVO_ECF("Esta ECF foi criada/importada utilizando uma estrutura não mais aceita.\nVocê não poderá transmiti-la a menos que ela seja exportada e reimportada.\nDeseja prosseguir mesmo assim?"),
	MSG_CONFIRMAR_VERIFICAR_ATUALICAO("Deseja verificar se há atualização de tabelas externas?"),
	MSG_CONFIRMA_TRANSMISSAO_SCP_COM_AVISOS("A escrituração da SCP possui avisos.\nDeseja transmiti-la mesmo assim?"),
	MSG_CONF_EXCLUSAO("A exclusão da escrituração não implica a eliminação do arquivo de origem.\nDeseja excluir a escrituração selecionada?"),
	/**
	 * Joined from two literals at compile time; the \n closing the first literal keeps the two
	 * sentences on separate lines.
	 */
	MSG_COPIA_SEGURANCA_CANCELADA("Cópia de Segurança terminada.\n" + "Uma ou mais escriturações foram canceladas!"),
	/**
	 * Another <html> text using <br> breaks; it takes no parameters, so the directory is not named
	 * in it.
	 */
	MSG_COPIA_SEGURANCA_GERADA_COM_ERROS("<html>Ocorreu um erro na geração de uma ou mais Cópias de Segurança.<br>Verifique o arquivo de log, criado dentro do diretório indicado, para detalhes.</html>"),
	MSG_COPIA_SEGURANCA_GERADA_SUCESSO("Cópia de Segurança gerada com sucesso."),
	MSG_COPIA_SEGURANCA_RESTAURADA_SUCESSO("Cópia de Segurança restaurada com sucesso."),
	MSG_COPIA_SEGURANCA_VERSAO_INCOMPATIVEL("A versão do arquivo da cópia de segurança\nnão é compatível com a atual versão do programa."),
	MSG_DATA_INCOMPATIVEL_DESCRITORES("A data final da escrituração não é suportada pelo sistema,\npois não existe leiaute definido para o período informado."),
	MSG_ECF_CONDICOES_BASICAS_NAO_OK("A ECF não atende às condições básicas para esta operação."),
	MSG_ECF_IMPORTADA("A ECF foi importada com sucesso."),
	/**
	 * Carries exactly the same text as MSG_ECF_IMPORTADA; they are separate constants, so editing
	 * one leaves the other as it was.
	 */
	MSG_ECF_IMPORTADA_PREENCHER("A ECF foi importada com sucesso."),
	MSG_ECF_JA_EXISTE("Esta ECF já se encontra no banco de dados."),
	MSG_ECF_JA_EXISTE_EXCLUIR_E_IMPORTAR("Esta ECF já se encontra no banco de dados.\nÉ possível excluí-la e importá-la novamente a partir do arquivo selecionado.\nDeseja prosseguir?"),
	MSG_ECPF_CPF("CPF do certificado do signatário utilizado para assinatura\ndeverá ser igual ao informado no arquivo de escrituração contábil."),
	MSG_EDICAO_ASSINANTE_JA_EXISTE("Este assinante não poderá ser salvo. Ele já existe."),
	MSG_EFETUAR_TRANSPORTES("Deseja efetuar os transportes de dados para a escrituração?"),
	MSG_ERRO_ACESSANDO_COPIA_SEGURANCA("Erro acessando o arquivo de cópia de segurança (%s)."),
	/**
	 * The %s is followed by a literal period, so a parameter that already ends with one shows two.
	 */
	MSG_ERRO_ACESSO_BANCO("Ocorreu um erro durante o acesso ao banco de dados do aplicativo.\n%s."),
	MSG_ERRO_ATUALIZACAO_DESCRITOR("Ocorreu um erro ao atualizar o descritor da escrituração: %s"),
	MSG_ERRO_ATUALIZA_TABELAS("Ocorreu um erro durante a atualização das tabelas\ndo sistema ou o processo foi cancelado pelo usuário.\nA utilização de tabelas desatualizadas na verificação de pendências\npoderá inviabilizadar a transmissão da escrituração.\nDeseja continuar?"),
	MSG_ERRO_COPIA_SEGURANCA_PERMISSAO_DESTINO("Não foi possível gravar no caminho de destino (%s)."),
	MSG_ERRO_ESCRITURACAO_NAO_SUPORTADA("A escrituração informada não é suportada por esta versão do programa."),
	/**
	 * No %s: the text ends with ": ", and passing parameters adds nothing to it because
	 * String.format has no placeholder to fill.
	 */
	MSG_ERRO_FORMULA("Contacte a Receita Federal. Erro de fórmula: "),
	MSG_ERRO_GERACAO_ARQUIVO("Arquivo de escrituração inconsistente.\nTente gerá-lo novamente."),
	/**
	 * The %s stands alone on the last line, after two fixed lines.
	 */
	MSG_ERRO_GRAVANDO_ARQ("Arquivo não foi gerado.\nOcorreram erros durante a sua gravação no local selecionado.\n%s"),
	MSG_ERRO_GRAVANDO_COPIA_SEGURANCA("Erro criando arquivo de cópia de segurança. %s"),
	MSG_ERRO_INTEGRIDADE_GERACAO_ARQUIVO("O arquivo gerado é inconsistente.\nValide novamente a escrituração. Caso o problema continue, entre em contato com a RFB."),
	MSG_ERRO_INTEGRIDADE_TABELAS("As tabelas externas estão corrompidas.\nApague o conteúdo da pasta recursos/tabelas e acione Atualizar Tabelas para corrigir o problema."),
	MSG_ERRO_INTEGRIDADE_TABELAS_REINSTALAR("As tabelas externas estão corrompidas. Reinstale o aplicativo."),
	MSG_ERRO_NENHUM_BLOCO_SELECIONADO("Selecione o(s) bloco(s) a importar ou cancele, caso não deseje sobrescrever a escrituração existente."),
	/**
	 * The %s goes after the colon and newline, on a line of its own.
	 */
	MSG_ERRO_RECEITANET_RECUPERAR_RECIBO("O recibo da escrituração não pode ser recuperado devido a erro encontrado pelo ReceitaNet descrito abaixo:\n%s"),
	MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA("Erro ao recuperar a cópia de segurança. %s"),
	/**
	 * The whole text is one %s, so the result is exactly the first parameter; with a null or empty
	 * list the literal "%s" is returned.
	 */
	MSG_ERRO_RECUPERAR_RECIBO("%s"),
	MSG_ERRO_RECUP_ECF("Houve um erro no armazenamento dos dados da ECF anterior. Reinicie a aplicação e tente novamente."),
	MSG_ERRO_SALVAR_ARQ_CONFIG("Erro ao salvar os parâmetros de configuração."),
	MSG_ERRO_SISTEMA("Ocorreu um erro no sistema."),
	MSG_ERRO_Y800_ASSINADA("O registro Y800 não foi importado corretamente pois possui arquivo RTF inválido.\nOs demais registros foram importados corretamente."),
	MSG_ESCRITURACAO_COLOCAR_EM_EDICAO("Esta escrituração já existe na base local do PVA e seu estado não permite importação.\nAcione a função \"Editar Escrituração\" no menu \"Escrituração\" e depois proceda com a importação."),
	/**
	 * The %s completes the phrase "Para %s" in the middle line, before the closing question.
	 */
	MSG_ESCRITURACAO_EXISTE("Já existe escrituração com a mesma identificação na base de dados local do PVA.\nPara %s será necessário excluir a escrituração existente.\nDeseja excluir a escrituração existente e prosseguir?"),
	MSG_ESCRITURACAO_INTERPOLADA("Já existem escriturações de períodos posteriores a esta.\nDeseja continuar?"),
	MSG_ESCRITURACAO_INVALIDA_RECIBO("Arquivo de escrituração selecionado inválido.\nO arquivo selecionado pode estar em uma das seguintes situações:\nCorrompido (ter assinatura, mas ter sido modificado);\nNão conter a assinatura necessária;\nNão ser um arquivo de escrituração."),
	MSG_ESTRUTURA_INVALIDA_0000("A primeira linha do arquivo não possui uma estrutura válida."),
	MSG_FORMATO_ARQ_INVALIDO("Formato do arquivo de escrituração não é válido."),
	MSG_IDENT_ASSIN("Identificação do assinante não encontrada\nno registro de identificação de signatários da escrituração."),
	MSG_IMPORTACAO_CANCELADA("A importação foi cancelada."),
	/**
	 * Ends with ": " and has no %s, so parameters passed to getMensagem are not added to the text.
	 */
	MSG_IMPORTACAO_ERRO_FINALIZA("A importação foi finalizada por erro no registro: "),
	MSG_IMPOSSIVEL_ASSINAR("Não foi possível assinar.\nVerifique se é possível escrever no arquivo."),
	MSG_INSTAL_RECNET_ECF("Não foi localizada a instalação do Receitanet. \nPara que seja feita a transmissão do arquivo de escrituração contábil fiscal (ECF)\né necessário existir uma instalação prévia do Receitanet."),
	MSG_JSON_PARSE_ERROR("Problema de comunicação do PVA com o Server (JSon parsing). \n Entre em contato com a Receita Federal."),
	MSG_LEIAUTE_INCORRETO("O leiaute do arquivo está incorreto.\nFavor verificar se existe nova versão do PGE."),
	MSG_MIDIA_REGRAVAVEL("É necessário que o arquivo da escrituração esteja localizado em uma mídia\nregravável e tenha permissão de escrita, para que seja possível assiná-lo.\nDeseja continuar?"),
	MSG_NUMERO_MAX_ERROS("O número máximo de erros definido no sistema foi atingido.\nO processo será interrompido."),
	MSG_QUANTIDADE_ASSINATURAS_INCORRETA("A quantidade de assinantes cadastrados na escrituração é diferente da quantidade de assinaturas registrada pelo programa."),
	MSG_QUEBRA_ULTIMA_LINHA_INVALIDA("Estrutura da linha inválida. A escrituração não será importada.\nA última linha da escrituração não termina com caracter indicador de final de linha."),
	MSG_RECIBO_CORROMPIDO("O arquivo do recibo foi corrompido ou não é um arquivo de recibo."),
	MSG_RECIBO_ESTRUTURA_INVALIDA("Recibo Inválido \nO arquivo selecionado não corresponde a um arquivo de recibo\nou sua estrutura está inválida."),
	/**
	 * Starts with a space, which is part of the returned text.
	 */
	MSG_RECIBO_INEXISTENTE(" Não foi localizado o recibo da transmissão do arquivo da escrituração.\nO recibo deve ficar na mesma pasta do arquivo que foi transmitido."),
	MSG_RECIBO_INVALIDO("Recibo Inválido \nO recibo não corresponde à Escrituração selecionada.\nPodem ter ocorrido modificações que invalidaram o recibo ou o arquivo de Escrituração."),
	MSG_RECIBO_NAO_ENCONTRADO("A escrituração foi transmitida no entanto, o sistema não\n conseguiu localizar o recibo de transmissão.\nUtilize a funcionalidade de Visualizar Recibo de Transmissão no menu Arquivo\ne indique o local onde o mesmo se encontra para conseguir visualizá-lo."),
	/**
	 * The %s is the folder path, alone on the second line, ahead of the question.
	 */
	MSG_RECIBO_RECUPERADO("O recibo desta escrituração foi armazenado na pasta:\n%s\nDeseja visualiza-lo?"),
	/**
	 * One %s, the record name, shown inside single quotes.
	 */
	MSG_REGISTRO_OBRIGATORIO_NAO_ENCONTRADO("O registro obrigatório '%s' não foi encontrado no arquivo."),
	MSG_REINICIAR_PVA("O PVA será fechado.\nAguarde alguns instantes e reabra-o novamente."),
	/**
	 * Built from three literals at compile time; the result is the same text as
	 * MSG_VISUALIZAR_AVISOS_IMPORTACAO, which is written as one literal.
	 */
	MSG_SALVAR_RELATORIO("Uma ou mais linhas do arquivo informado foram desprezadas durante a importação\n" + "E/OU Bloco Q não foi importado devido a linhas com erros.\n" + "Deseja exibir o relatório de visualização destas linhas?"),
	MSG_SOBREPOR_DADOS_ECF("Já existem dados recuperados para esta ECF. Deseja sobrepô-los?"),
	MSG_SUBSTITUICAO_ARQUIVO_VINCULADO("Não foi possível exportar a escrituração.\nO arquivo vinculado não pode ser substituido."),
	MSG_SUCESSO_RECUPERACAO_ECF("Recuperação da ECF anterior efetuada com sucesso."),
	MSG_SUCESS_EXCLUSAO("A escrituração foi excluída com sucesso do sistema."),
	MSG_TERMINO_VALIDACAO("A validação terminou inesperadamente.\nO arquivo não foi validado. Repita a operação."),
	MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES("Foi encontrada uma incompatibilidade nos dados\nda escrituração que está sendo transmitida."),
	MSG_USUARIO_PERMISSAO_ESCRITA("Atenção!\n\nPara que seja possível utilizar o sistema, é necessário que o usuário\ntenha permissão de escrita na pasta onde o PVA está instalado, assim\ncomo em suas subpastas.É necessário, também, permissão para criar e\n apagar pastas.\n\nSolicite essa permissão ao usuário administrador no computador, ou refaça\na instalação do PVA com seu próprio usuário, alterando a pasta padrão\nde instalação para alguma em que o usuário tenha permissão de gravação e\nexecução.\n\nCaso opte pela segunda opção, de alteração da pasta de instalação, não terá acesso\nàs escriturações já existentes na pasta padrão.\nPara obter acesso às escriturações, é necessário gerar a cópia de segurança das\nescriturações com o PVA antigo para recuperá-las na nova instalação (nova pasta)."),
	MSG_VISUALIZAR_AVISOS_IMPORTACAO("Uma ou mais linhas do arquivo informado foram desprezadas durante a importação\nE/OU Bloco Q não foi importado devido a linhas com erros.\nDeseja exibir o relatório de visualização destas linhas?"),
	/**
	 * One %s for the installed Java version; the semicolon ends the constant list, so new
	 * constants go before it.
	 */
	MSG_WINDOWS_VISTA("A versão da máquina virtual Java (JVM) não pode ser utilizada para execução do PVA no Windows Vista.\nVersão da JVM Instalada em seu computador: %s \nVersão necessária para instalação: 1.6.0 ou superior.\nVocê pode instalar uma nova versão do Java a partir do site: http://www.java.com");

	/**
	 * Set once by the constructor; getMensagem either returns it directly or uses it as the format
	 * pattern.
	 */
	private final String mensagem;

	/**
	 * Runs once for each constant when the enum class initialises, so each text is fixed from then
	 * on.
	 */
	MensagensSistema(String mensagem) {
		this.mensagem = mensagem;
	}

	/**
	 * Returns the stored text as is, with any %s left literal.
	 */
	@Override
	public String getMensagem() {
		return mensagem;
	}

	/** O texto desta constante, com os %s preenchidos pelos parâmetros dados. */
	@Override
	public String getMensagem(String idMsg, List<String> paramsMsg) {
		// Null and empty lists skip formatting entirely, so a template comes back with its %s
		// visible and no MissingFormatArgumentException can arise here; idMsg plays no part in the
		// result.
		if (paramsMsg == null || paramsMsg.isEmpty()) {
			return mensagem;
		}
		// toArray gives an Object[] that String.format takes as its varargs, each element
		// replacing one %s in order. Too few elements throw MissingFormatArgumentException, extra
		// ones are ignored, and a null element prints as "null". A literal percent sign added to
		// any text would need to be written %% to pass through this call.
		return String.format(mensagem, paramsMsg.toArray());
	}
}

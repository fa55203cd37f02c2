/*
 * Holds a fixed catalogue of Portuguese user-facing texts, one enum constant per situation, each
 * carrying its text in a field set once by the constructor. Callers pick a constant by name and
 * read its text through the no-argument getter, which hands back the raw template, so any %s
 * specifiers are still in place and the caller must fill them. Most texts mark line breaks with
 * \n, while a few use HTML break tags instead, so how they wrap depends on where they are shown.
 * No member of this enum assigns the text again after class initialization.
 */
package br.gov.tordetra.sped.contabilpva.infra.mensagem;

import br.gov.tordetra.comum.mensagem.IProvedorMensagem;

import java.util.List;

/**
 * Each constant's name is the key code refers to, and its argument is the exact wording users
 * read. Renaming a constant breaks its callers, while editing only the text changes what is
 * displayed. Declaration order matters only to ordinal() and values(), which follow it, so
 * inserting a constant shifts the ordinals of every constant after it.
 */
public enum MensagensSistema implements IProvedorMensagem {

        /**
         * This message and the next one cover corrupted data found on opening: the first for a
         * bookkeeping record, the second for aggregated data. Neither has a placeholder, so both
         * can be shown exactly as stored. Both tell the user to delete the item and import it
         * again.
         */
        MSG_ABRIR_ESCRITURACAO_CORROMPIDA("Foi encontrada uma incompatibilidade nos dados da escrituração que está sendo aberta.\nExclua a escrituração e importe-a novamente."),

        MSG_ABRIR_DADOAGREGADO_CORROMPIDO("Foi encontrada uma incompatibilidade nos dados do dado agregado que está sendo aberto.\nExclua o dado agregado e importe-o novamente."),

        /**
         * These texts end in a question about closing every tab of the item that is open now. They
         * read as a yes/no prompt, but nothing in this enum ties them to a dialog type.
         */
        MSG_ABRIR_ESCRITURACAO_OUTRA_ESCRITURACAO_ABERTA("A abertura de uma outra escrituração implica que todas as abas, relativas à escrituração atualmente aberta, serão fechadas.\nDeseja continuar?"),

        MSG_ABRIR_DADOAGREGADO_OUTRO_DADOAGREGADO_ABERTO("A abertura de um outro dado agregado implica que todas as abas, relativas ao dado agregado atualmente aberto, serão fechadas.\nDeseja continuar?"),

        MSG_ABRIR_PENDENCIAS_ABERTA("A abertura da lista de pendências implica que todas as abas, relativas à pendências abertas, serão fechadas.\nDeseja continuar?"),

        /**
         * Has two %s specifiers. The first receives the period and the second the correct layout
         * version. With String.format the arguments bind in the order given: format(text, "P1",
         * "V2") yields "...para o período P1 é a V2.", and swapping the two arguments silently
         * swaps their meaning.
         */
        MSG_VERSAO_LC("Versão do leiaute de contabilidade informada não é válida para o período da escrituração.\nA versão do leiaute correta para o período %s é a %s."),

        /**
         * The single %s sits on its own line and is followed by a period. A detail string that
         * already ends in a period therefore shows two periods.
         */
        MSG_ERRO_ACESSO_BANCO("Ocorreu um erro durante o acesso ao banco de dados do aplicativo.\n%s."),

        MSG_ERRO_SISTEMA("Ocorreu um erro no sistema."),

        /**
         * Has no placeholder. Unlike the general database-access error above, it gives no room for
         * a cause, so any detail has to be reported some other way.
         */
        MSG_ERRO_BANCO_NAO_INICIADO("Não foi possível iniciar o banco de dados."),

        /**
         * The one %s receives the TCP/IP port number that the database uses. It sits inside the
         * second of three lines.
         */
        MSG_PORTA_BANCO_EM_USO("Um recurso necessário a aplicação está em uso.\nA porta tcp/ip %s utilizada pelo banco de dados está em uso.\nEncerre o programa/processo que está utilizando-a e tente novamente.)"),

        /**
         * The one %s receives the installed JVM version. It is followed by spaces and a line
         * break, so a long version string does not run into the next sentence.
         */
        MSG_WINDOWS_VISTA("A versão da máquina virtual Java (JVM) não pode ser utilizada para execução do PVA no Windows Vista.\nVersão da JVM Instalada em seu computador:  %s \nVersão necessária para instalação: 1.6.0 ou superior.\nVocê pode instalar uma nova versão do Java a partir do site: http://www.java.com"),

        /**
         * Line breaks are hard-coded throughout this long text, so it wraps where each \n sits
         * whatever the window width. Edits should rebalance the breaks by hand to keep the lines
         * even.
         */
        MSG_USUARIO_PERMISSAO_ESCRITA("Atenção!\n\nPara que seja possível utilizar o sistema, é necessário que o usuário\ntenha permissão de escrita na pasta onde o PVA está instalado, assim\ncomo em suas subpastas.É necessário, também, permissão para criar e\n apagar pastas.\n\nSolicite essa permissão ao usuário administrador no computador, ou refaça\na instalação do PVA com seu próprio usuário, alterando a pasta padrão\nde instalação para alguma em que o usuário tenha permissão de gravação e\nexecução.\n\nCaso opte pela segunda opção, de alteração da pasta de instalação, não terá acesso\nàs escriturações já existentes na pasta padrão.\nPara obter acesso às escriturações, é necessário gerar a cópia de segurança das\nescriturações com o PVA antigo para recuperá-las na nova instalação (nova pasta)."),

        /**
         * Ends with a question whose answer decides whether to go on using a structure that is no
         * longer accepted. The text warns that transmission is blocked until the item is exported
         * and reimported.
         */
        MSG_CONFIRMAR_VALIDAR_COM_DESCRITOR_NAO_ATIVO("Esta escrituração foi criada/importada utilizando uma estrutura não mais aceita.\nVocê não poderá transmití-la a menos que ela seja exportada e reimportada.\nDeseja prosseguir mesmo assim?"),
        
        MSG_ARQUIVO_MODIFICADO("O arquivo da escrituração foi modificado de forma indevida."),

        /**
         * The one %s names the operation being attempted and fits the phrase "Para %s será
         * necessário". For example, the argument "importar" reads "Para importar será necessário
         * excluir a escrituração existente".
         */
        MSG_ESCRITURACAO_EXISTE("Já existe escrituração com a mesma identificação na base de dados local do PVA.\nPara %s será necessário excluir a escrituração existente.\nDeseja excluir a escrituração existente e prosseguir?"),

        MSG_MIDIA_REGRAVAVEL("É necessário que o arquivo da escrituração esteja localizado em uma mídia\nregravável e tenha permissão de escrita, para que seja possível assiná-lo.\nDeseja continuar?"),

        /**
         * Combines a success report with a follow-up question, so a single dialog both confirms
         * the import and offers content validation.
         */
        MSG_VALIDAR_POS_IMPORTACAO("A importação foi concluída com êxito.\nA escrituração não possui erros de estrutura.\nDeseja fazer a validação de conteúdo agora?"),

        MSG_CONFIRMAR_VERIFICAR_ATUALICAO("Deseja verificar se há atualização de tabelas externas?"),

        /**
         * Offers to continue after a table update fails or is cancelled, and warns that outdated
         * tables may prevent transmission.
         */
        MSG_ERRO_ATUALIZA_TABELAS("Ocorreu um erro durante a atualização das tabelas\ndo sistema ou o processo foi cancelado pelo usuário.\nA utilização de tabelas desatualizadas na verificação de pendências\npoderá inviabilizadar a transmissão da escrituração.\nDeseja continuar?"),

        /**
         * This message and the next one give the same recovery steps, clearing the tables folder
         * and updating again. They differ only in whether the tables are corrupted or failed to
         * load.
         */
        MSG_ERRO_INTEGRIDADE_TABELAS("As tabelas externas estão corrompidas.\nApague o conteúdo da pasta recursos/tabelas e acione Atualizar Tabelas para corrigir o problema."),

        MSG_ERRO_CARREGAR_TABELAS("Houve um erro ao carregar as tabelas externas.\nApague o conteúdo da pasta recursos/tabelas e acione Atualizar Tabelas para corrigir o problema."),

        MSG_INTERVALO_ESCRITURACAO("Data inválida ou fora do período da escrituração."),

        /**
         * Describes the rule that the search start date must be less than or equal to the end
         * date, so equal dates are allowed.
         */
        MSG_DATA_INICIO_PESQUISA_MENOR_DATA_FIM("A data de início deve ser menor ou igual à data de fim da pesquisa."),

        MSG_BD_ERRO_CONS("Erro ao acessar as informações para visualização no repositório do sistema."),

        /**
         * Names both conditions an account must meet: it must exist in the chart of accounts and
         * it must be analytical.
         */
        MSG_CONTA("Conta informada deve existir no plano de contas e ser analítica."),
        
        MSG_ERRO_LENDO_ARQUIVO("Erro ao ler Arquivo"),
        
        /**
         * Has no placeholder, so the unsupported version number cannot be shown in this text.
         */
        MSG_VERSAO_NAO_SUPORTADA("A versão atual da aplicação não é capaz\nde processar arquivos da versão apresentada."),
        
        /**
         * Tells the user the application will close by itself. The next message gives the softer
         * form that only asks the user to reopen.
         */
        MSG_ERRO_CRITICO_INICIALIZACAO("Ocorreu uma falha crítica na aplicação. O PVA será fechado automaticamente. Aguarde alguns minutos e abra novamente"),
        
        MSG_REINICIAR_PVA("O PVA será fechado.\nAguarde alguns instantes e reabra-o novamente."),
        
        MSG_CRIACAO_SUCESSO("Escrituração criada com sucesso."),
        
        /**
         * Ends with a trailing \n, so any text appended after it starts on a new line.
         */
        MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE("Há campo(s) preenchido(s) incorretamente.\n"),
        
        MSG_PERIODO_INVALIDO("Período inválido para a escrituração!\nAs escriturações devem ser a partir de 2008."),
        
        /**
         * The quotes around the read-only state name are escaped inside the literal. Removing the
         * backslashes would end the string early.
         */
        MSG_IMPORTAR_SOMENTE_VISUALIZACAO("Escrituração assinada.\nImportada como \"Somente Visualização\"."),
        
        MSG_DATA_INCOMPATIVEL_DESCRITORES("A data final da escrituração não é suportada pelo sistema,\npois não existe leiaute definido para o período informado."),

        /**
         * Points the user to the import error report for details, so the text itself lists no
         * specific error.
         */
        MSG_ARQ_RECUSADO_IMPORTACAO("Atenção! Importação não realizada.\nOcorreram erros na estrutura do arquivo utilizado na importação.\nO arquivo deve ser corrigido, de acordo com os erros exibidos\nno Relatório de Erros de Importação."),

        /**
         * The menu and function names in this text are quoted with escaped quotes. They must match
         * the labels the user actually sees.
         */
        MSG_ESCRITURACAO_COLOCAR_EM_EDICAO("Esta escrituração já existe na base local do PVA  e seu estado não permite importação.\nAcione  a função \"Editar Escrituração\" no menu \"Escrituração\" e depois proceda com a importação."),

        MSG_ERRO_NENHUM_BLOCO_SELECIONADO("Selecione o(s) bloco(s) a importar ou cancele, caso não deseje sobrescrever a escrituração existente."),

        /**
         * This message and the next one end with a trailing \n. Both describe importing without
         * block I, which needs a stored record with the same CNPJ, COD_SCP and period: this one
         * covers more than one match, and the next covers no match.
         */
        MSG_OCO_UNICA_ECD_ARMAZENADA("A importação por blocos de arquivos sem o bloco I, pressupõe a existência de uma única escrituração nas bases do sistema\ncom o mesmo CNPJ, COD_SCP e período do arquivo sendo importado.\nExiste mais de uma escrituração armazenada que atende ao critério, sendo impossível decidir qual deve ser atualizada.\n"),

        MSG_NENHUMA_ECD_ARMAZENADA("A importação de arquivos sem o bloco I, pressupõe a existência de uma escrituração\nnas bases do sistema com o mesmo CNPJ, COD_SCP e período do arquivo sendo importado.\nNão foi encontrada nenhuma escrituração armazenada que atendesse a esta condição.\n"),

        /**
         * Explains that without record I010 the form and layout cannot be worked out, so the
         * import stops.
         */
        MSG_I010_NAO_ENCONTRADO("O registro obrigatório I010 não foi encontrado no arquivo, impossibilitando assim a determinação da forma e leiaute da ECD.\nO arquivo não pode ser importado."),
        
        /**
         * Line breaks here are <br /> tags, not \n. They only become breaks where the text is
         * rendered as HTML; elsewhere the tags appear literally.
         */
        MSG_GERACAO_REG_APURACAO("Deseja que o sistema gere e altere as informações referentes aos registros de apuração<br />de crédito (M100 e filhos - PIS/PASEP e M500 e filhos - COFINS)<br />e contribuição (M200 e filhos - PIS/PASEP e M600 e filhos - COFINS)?"),
        
        /**
         * Built by concatenating literals, which is a constant expression and is folded into one
         * string at compile time. It starts with two \n, so if it is appended to another text it
         * leaves a blank line before the warning. It states which CST ranges are left for manual
         * M105 editing.
         */
        MSG_GERACAO_REG_APURACAO_APROPRIACAO_DIRETA("\n\nATENÇÃO: \n" +
        		"No caso de documentos contendo informações de créditos comuns a mais de um\n" +
        		" tipo de receita (CST 53 a 56 e 63 a 66), o PVA não procederá ao cálculo dos\n" +
        		" créditos relacionados a estes CST, no Registro M105, gerando o cálculo dos\n" +
        		" créditos apenas em relação aos CST 50 a 52 e 60 a 62. Neste caso, deve a pessoa jurídica\n" +
        		" editar os registros M105 correspondentes ao CST representativos de\n" +
        		" créditos comuns (CST 53 a 56 e 63 a 66), com base na apropriação direta,\n" +
        		" inclusive em relação aos custos, por meio de sistema de contabilidade de custos\n" +
        		" integrada e coordenada com a escrituração, conforme definido no § 8º do art. 3º,\n" +
        		" das Lei nº 10.637, de 2002 e 10.833, de 2003)."),

        /**
         * Also opens with two \n and is a compile-time concatenation. It says that only COD_CRED
         * 109 credit records are generated from F205 and F210, and that other credits need records
         * created by hand.
         */
        MSG_GERACAO_REG_APURACAO_ATIVIDADE_IMOBILIARIA("\n\nATENÇÃO: \n" +
        		"O PVA, em relação aos registros de crédito\n" +
        		" (M100 e filhos - PIS/PASEP e M500 e filhos - COFINS), irá gerar apenas os registros\n" +
        		" relativos ao COD_CRED 109 (Crédito vinculado à receita tributada no mercado interno\n" +
        		" - Atividade Imobiliária), com base nas informações dos registros F205 e F210.\n" +
        		" Neste caso deve a pessoa jurídica criar novos registros M100 e filhos (PIS/Pasep)\n" +
        		" ou M500 e filhos (COFINS) para consolidar os créditos decorrentes de outras\n" +
        		" operações informadas nos blocos A, C, D e F, que não estão incluídos nas\n" +
        		" operações relacionadas em F205 e F210."),
        		
        /**
         * This message and the next one are the success and failure reports of the apuração
         * generation asked about above.
         */
        MSG_GERAR_REG_APURACAO_SUCESSO("Registros de Apuração gerados com sucesso!"),

        MSG_GERAR_REG_APURACAO_ERRO("Erro ao gerar Registros de Apuração."),

        /**
         * This message is for a single deletion and the one after it is for several. Both stress
         * that the source file on disk is kept.
         */
        MSG_CONF_EXCLUSAO("A exclusão da escrituração não implica a eliminação do arquivo de origem.\nDeseja excluir a escrituração selecionada?"),
        
        MSG_CONF_EXCLUSAO_MULTIPLA("A exclusão das escriturações não implica a eliminação dos arquivos de origem.\nDeseja excluir as escriturações selecionadas?"),

        MSG_SUCESS_EXCLUSAO("A escrituração foi excluída com sucesso do sistema."),

        MSG_ERR_EXCLUSAO("Não foi possível excluir a escrituração do sistema."),

        /**
         * Covers a deletion started with nothing selected.
         */
        MSG_ERR_EXCLUSAO_NAOSELECAO("Nenhuma escrituração selecionada."),
        
        /**
         * This message and the next one are the aggregated-data versions of the single deletion
         * confirmation and its success report.
         */
        MSG_CONF_EXCLUSAO_DADO_AGREGADO("A exclusão do dado agregado não implica a eliminação do arquivo de origem.\nDeseja excluir o dado agregado selecionado?"),
        
        MSG_SUCESS_EXCLUSAO_DADO_AGREGADO("O dado agregado foi excluído com sucesso do sistema."),
        
        /**
         * The one %s receives the record name and is shown inside single quotes.
         */
        MSG_REGISTRO_OBRIGATORIO_NAO_ENCONTRADO("O registro obrigatório '%s' não foi encontrado no arquivo."),
        
        /**
         * Has two %s specifiers: the field name comes first and the record name second. For
         * example, format(text, "F1", "R1") gives "O campo obrigatório 'F1' do registro 'R1' não
         * foi encontrado."
         */
        MSG_CAMPO_NAO_ENCONTRADO("O campo obrigatório '%s' do registro '%s' não foi encontrado."),
        
        /**
         * Uses the same field-then-record order as the message above, but without quotes around
         * the names.
         */
        MSG_CAMPO_CONTEUDO_INVALIDO("O valor contido no campo %s do registro %s não é válido."),

        /**
         * Covers a file whose last line lacks an end-of-line character. The text says the whole
         * import is refused.
         */
        MSG_QUEBRA_ULTIMA_LINHA_INVALIDA("Estrutura da linha inválida. A escrituração não será importada.\nA última linha da escrituração não termina com caracter indicador de final de linha."),
        
        MSG_ESTRUTURA_INVALIDA_0000("A primeira linha do arquivo não possui uma estrutura válida."),
        
        /**
         * This message and the one about the missing descriptor number both concern the control
         * line of an aggregated-data file.
         */
        MSG_ESTRUTURA_INVALIDA_DAGR("A linha de controle do arquivo não possui uma estrutura válida."),

        /**
         * Signals that processing stops once the configured error limit is reached. The limit
         * itself is not part of the text.
         */
        MSG_NUMERO_MAX_ERROS("O número máximo de erros definido no sistema foi atingido.\nO processo será interrompido."),

        MSG_ESTRUTURA_INVALIDA_DAGR_NUMERO_DESCRITOR("A linha de controle do arquivo não possui a última coluna que informa o número do descritor."),
        
        /**
         * The one %s receives the file path and is shown in parentheses. The text then advises
         * deleting the record and starting over.
         */
        MSG_ARQ_NAO_LOCALIZADO("Não foi possível encontrar o arquivo: (%s).\nVerifique se a mídia está acessível ou se o arquivo foi eliminado.\nSe for o caso, exclua a escrituração e inicie todo processo."),

        /**
         * Shows the path without parentheses and adds no advice to delete, unlike the message
         * above.
         */
        MSG_ARQ_NAO_LOCALIZADO_SEM_HTML("Arquivo da escrituração não foi localizado.\nNão foi possível encontrar o arquivo: %s.\nVerifique se a mídia está acessível ou se o arquivo foi eliminado."),

        MSG_ARQUIVO_NAO_PODE_SER_LIDO("O arquivo (%s) não pôde ser lido."),

        MSG_FORMATO_ARQ_INVALIDO("Formato do arquivo de escrituração não é válido."),
        
        /**
         * The one %s receives the file name. The text ends with an overwrite question.
         */
        MSG_ARQ_JA_EXISTE("Arquivo já existe (%s). Deseja sobrescrevê-lo?"),

        MSG_ARQUIVO_IMPOSSIVEL_SOBRESCREVER("Não foi possível sobrescrever o arquivo (%s)."),
        
        MSG_ARQUIVO_IMPOSSIVEL_CRIAR_DIRETORIO("Não foi possível criar o Diretório (%s)."),
        
        MSG_ARQUIVO_DIRETORIO_NAO_EXISTE("O diretório informado não existe (%s).\nEscolha um caminho com diretório válido."),

        /**
         * Has two %s specifiers: the source file first, then the target directory. For example,
         * format(text, "a.txt", "d") gives "...copiar o arquivo (a.txt) para o diretório (d)."
         */
        MSG_ARQUIVO_IMPOSSIVEL_COPIAR_ARQUIVO("Não foi possível copiar o arquivo (%s) para o diretório (%s)."),
        
        MSG_ARQUIVO_ERRO_APAGAR("Erro ao apagar arquivos."),

        /**
         * The one %s receives the directory that lacks write permission. The text suggests
         * choosing another directory or obtaining the permission.
         */
        MSG_ARQUIVO_PERMISSAO_ESCRITA("Usuário não possui permissão de escrita no diretório (%s).\nEscolha outro diretório no qual o usuário possua permissão de escrita\nou obtenha permissão de escrita para o diretório solicitado."),

        MSG_ARQ_ESCRITURACAO_NAO_ENCONTRADO("Arquivo da escrituração não foi localizado.\nNão foi possível encontrar o arquivo (%s).\nVerifique se a mídia está acessível ou se o arquivo foi eliminado."),

        /**
         * Has no placeholder. It asks for a narrower search word when too many accounts match to
         * be shown.
         */
        MSG_PESQUISAR_CONTA_MEMORIA_INSUFICIENTE("Não há memória suficiente para exibir todas as contas\nque satisfazem o critério de pesquisa. Informe uma palavra que restrinja a pesquisa\nou veja todas as contas na visualização Plano de Contas."),

        MSG_SELECIONE_ARQUIVO_AUTENTICACAO("Informe a localização do arquivo de autenticação\nreferente à escrituração contábil selecionada."),

        MSG_LIVRO_RAZAO_NAO_HA_DADOS_CONTA("Esta conta não possui dados para serem visualizados."),

        MSG_LIVRO_RAZAO_NAO_HA_DADOS_CONTA_PERIODO_SELECIONADO("Esta conta não possui dados para serem\nvisualizados no período selecionado."),

        MSG_LIVRO_RAZAO_NAO_HA_DADOS_PERIODO_SELECIONADO("Esta conta não possui dados para serem\nvisualizados no período selecionado."),

        /**
         * The %s receives the searched word and is followed by a space before the line break.
         */
        MSG_NAO_HA_CONTA_COM_PALAVRA_INDICADA("Nenhuma Conta Analítica contendo a palavra %s \nfoi encontrada."),

        MSG_ARQUIVO_CONFIGURACAO_ERRO("Não foi possível carregar o arquivo de configurações do programa.\nInstale novamente o programa."),

        /**
         * The one %s receives the missing configuration entry key, in parentheses.
         */
        MSG_ARQUIVO_CONFIGURACAO_ENTRADA_NAO_ENCONTRADA("Não foi possível encontrar a entrada (%s)\nno arquivo de configurações do programa.\nInstale novamente o programa."),

        MSG_ARQUIVO_CONFIGURACAO_SALVO("Configurações salvas com sucesso."),

        MSG_ERRO_SALVAR_ARQ_CONFIG("Erro ao salvar os parâmetros de configuração."),

        /**
         * This message and the checklist one after it put the %s file path on its own line after
         * "Arquivo: ".
         */
        MSG_ERRO_SALVAR_ARQ_CONFIG_SEM_PERMISSAO("O arquivo de configuração está sem permissão de escrita.\nArquivo: %s"),

        MSG_ERRO_SALVAR_CHKLST("Erro ao salvar o Check List."),

        MSG_ERRO_SALVAR_CHKLST_SEM_PERMISSAO("O arquivo de check list está sem permissão de escrita.\nArquivo: %s"),

        /**
         * Asks whether to add another signature when signing is not yet complete.
         */
        MSG_ASSINATURA_CONTINUAR("O arquivo de escrituração ainda não está totalmente assinado.\nDeseja realizar outra assinatura?"),

        /**
         * Covers the case where the accountant signs while the other signers have not yet signed.
         */
        MSG_SEQ_ASSIN("Assinante é o contador, entretanto os outros\nsignatários ainda não assinaram a escrituração."),

        MSG_IDENT_ASSIN("Identificação do assinante não encontrada\nno registro de identificação de signatários da escrituração."),

        /**
         * States the rule that the CPF in the signer's certificate must equal the one recorded in
         * the file.
         */
        MSG_ECPF_CPF("CPF do certificado do signatário utilizado para assinatura\ndeverá ser igual ao informado no arquivo de escrituração contábil."),

        MSG_ASSINATURA_CANCELADA("A assinatura desta escrituração foi cancelada."),

        MSG_ASSINATURA_INVALIDA("A assinatura constante no arquivo não é válida."),

        MSG_ASSINATURA_INVALIDA_DADO_AGREGADO("A assinatura constante do arquivo\nde dados agregados não é válida."),

        MSG_ASSINATURA_NAO_ENCONTRADA("A assinatura não foi encontrada no arquivo."),
        
        MSG_ASSINATURA_SUCESSO("Escrituração assinada com sucesso."),
        
        /**
         * The success text used for the verification term named in the constant, kept apart from
         * the general signing success message.
         */
        MSG_ASSINATURA_SUCESSO_910_920("Termo de verificação para fins de substituição da ECD assinado com sucesso."),
        
        MSG_EXCLUIR_ASSINATURAS("Deseja realmente excluir a(s) assinatura(s)\nda(s) escrituração(es) selecionada(s)?"),
        
        MSG_ASSINATURA_REMOVIDA_SUCESSO("Assinatura da escrituração removida com sucesso."),

        /**
         * Lists the four certificate kinds accepted for signing. Certificates of any other kind
         * fall under this message.
         */
        MSG_CERTIFICADO_ECNPJ_OU_ECPF("O certificado utilizado para a assinatura da escrituração deverá ser do tipo e-CNPJ, e-PJ, e-CPF ou e-PF."),

        MSG_CERTIFICADO_ICPBRASIL("O certificado utilizado para a assinatura da escrituração\ndeverá pertencer à cadeia de certificados do ICP-Brasil."),
        
        /**
         * This message and the next one cover certificate form. The first rejects anything that is
         * neither A1 nor A3, and the second requires A3 for the qualifying signer or the chosen
         * legal representative.
         */
        MSG_CERTIFICADO_A1_A3("O certificado utilizado para a assinatura não é do tipo A1 nem do tipo A3."),
        
        MSG_CERTIFICADO_A3("O certificado digital utilizado pelo assinante desta qualificação ou pelo representante legal assinalado deve ser do tipo A3."),
        
        MSG_CERTIFICADO_INVALIDO("O certificado utilizado para a assinatura é inválido."),

        MSG_ARQUIVO_ASSINADO("O arquivo da escrituração selecionado já foi assinado."),
        
        MSG_ERR_DADOS_ASS("Não foi possível recuperar as informações da assinatura.\nInformações foram corrompidas."),

        MSG_ARQ_NAO_ASS("Não foi localizada nenhuma assinatura digital\nno arquivo da escrituração fiscal.\nAssine o arquivo e tente visualizar novamente."),

        /**
         * The three allowed states are quoted with escaped quotes. They must match the state
         * labels shown elsewhere.
         */
        MSG_VISUALIZAR_ASS_ESTADO_ESCRITURACAO_INVALIDO("Somente escriturações com situação \"Assinada\", \"Somente Visualização\"\nou \"Transmitida\" \npodem ter suas assinaturas visualizadas."),

        MSG_ARQUIVO_SEM_ASSINATURAS_EXCLUIR("Não será possível excluir a assinatura.\nA escrituração digital não está assinada."),

        MSG_CERTIFICADO_MAQUINA("O certificado utilizado não é um cerficado de máquina."),
        
        MSG_CERTIFICADO_SERPRO("O certificado utilizado não é do SERPRO."),
        
        /**
         * Reports that the number of registered signers differs from the number of stored
         * signatures.
         */
        MSG_QUANTIDADE_ASSINATURAS_INCORRETA("A quantidade de assinantes cadastrados na escrituração é diferente da quantidade de assinaturas registrada pelo programa."),

        MSG_CERTIFICADO_EXPIRADO("O certificado está expirado e não poderá ser utilizado para assinar o arquivo."),
        
        /**
         * This message begins the taxpayer register texts. Its own text covers a duplicate entry
         * that was not saved.
         */
        MSG_ERRO_CONTRIBUINTE_JA_EXISTE("Um contribuinte com estes dados já existe.\nContribuinte não salvo."),

        MSG_ERRO_CADASTRAR_CONTRIBUINTE("Existe(m) erro(s) ou campo(s) em branco.\nCorrija-os e tente novamente."),

        MSG_CONTRIBUINTE_SALVO_COM_SUCESSO("Contribuinte salvo com sucesso."),

        MSG_CONTRIBUINTE_ALTERADO_COM_SUCESSO("Contribuinte alterado com sucesso."),

        MSG_CONTRIBUINTE_EXCLUIDO_COM_SUCESSO("Contribuinte(s) excluído(s) com sucesso."),

        /**
         * This message and the next one are short field-level texts, for invalid content and for
         * an empty field.
         */
        MSG_CAMPO_INVALIDO("Conteúdo do campo inválido."),

        MSG_CAMPO_NAO_PREENCHIDO("Campo não preenchido."),

        MSG_RECIBO_CORROMPIDO("O arquivo do recibo foi corrompido ou não é um arquivo de recibo."),
        
        /**
         * Starts with "Recibo Inválido " followed by a line break, so the heading sits on a line
         * of its own.
         */
        MSG_RECIBO_ESTRUTURA_INVALIDA("Recibo Inválido \nO arquivo selecionado não corresponde a um arquivo de recibo\nou sua estrutura está inválida."),

        /**
         * Lists three possible causes as lines ending in semicolons. It relies on \n for the list
         * layout.
         */
        MSG_ESCRITURACAO_INVALIDA_RECIBO("Arquivo de escrituração selecionado inválido.\nO arquivo selecionado pode estar em uma das seguintes situações:\nCorrompido (ter assinatura, mas ter sido modificado);\nNão conter a assinatura necessária;\nNão ser um arquivo de escrituração."),

        MSG_RECIBO_INVALIDO("Recibo Inválido \nO recibo não corresponde à Escrituração selecionada.\nPodem ter ocorrido modificações que invalidaram o recibo ou o arquivo de Escrituração."),

        MSG_CAMPO_ARQUIVO_ESCRITURACAO_VAZIO("Informe o arquivo da Escrituração fiscal a ser utilizado."),
        
        MSG_CAMPO_ARQUIVO_RECIBO_VAZIO("Informe o arquivo do Recibo de Transmissão a ser utilizado."),

        /**
         * This literal starts with a space, which appears as a leading space in the shown text.
         */
        MSG_RECIBO_INEXISTENTE(" Não foi localizado o recibo da transmissão do arquivo da escrituração.\nO recibo deve ficar na mesma pasta do arquivo que foi transmitido."),
        
        MSG_RECIBO_NAO_LOCALIZADO("Não foi localizado o recibo da transmissão do arquivo da escrituração contábil."),

        MSG_RECIBO_NAO_ENCONTRADO("A escrituração foi transmitida no entanto, o sistema não\n conseguiu localizar o recibo de transmissão.\nUtilize a funcionalidade de Visualizar Recibo de Transmissão no menu Arquivo\ne indique o local onde o mesmo se encontra para conseguir visualizá-lo."),
         
        MSG_RECIBO_NAO_RECUPERADO("O recibo desta escrituração não foi localizada nas bases da RFB.\nCertifique-se que a escrituração não foi alterada. Utilize o receitanet BX para baixar as escriturações já transmitidas."),
        
        /**
         * The %s receives the folder path and sits on a line of its own. The text ends with a
         * question about viewing the receipt.
         */
        MSG_RECIBO_RECUPERADO("O recibo desta escrituração foi armazenado na pasta:\n%s\nDeseja visualiza-lo?" ),        
                
        MSG_ARQUIVO_NOTIFICACAO_AUTENTICACAO_INVALIDO("Arquivo de notificação ou atenticação inválido! \nO arquivo não corresponde à Escrituração selecionada.\nPodem ter ocorrido modificações que invalidaram a notificação/autenticação ou o arquivo de Escrituração."),

        /**
         * The %s comes last, on its own line, to carry the cause of the write failure.
         */
        MSG_ERRO_GRAVANDO_ARQ("Arquivo não foi gerado.\nOcorreram erros durante a sua gravação no local selecionado.\n%s"),
        		
        MSG_ERRO_GERACAO_ARQUIVO("Arquivo de escrituração inconsistente.\nTente gerá-lo novamente."),

        /**
         * This message begins the backup texts. Its %s receives the backup file path, in
         * parentheses.
         */
        MSG_ERRO_ACESSANDO_COPIA_SEGURANCA("Erro acessando o arquivo de cópia de segurança (%s)."),

        MSG_ERRO_COPIA_SEGURANCA_PERMISSAO_DESTINO("Não foi possível gravar no caminho de destino (%s)."),

        /**
         * This message and the next one append the %s after a sentence and a space, for the cause
         * of a backup create or restore failure.
         */
        MSG_ERRO_GRAVANDO_COPIA_SEGURANCA("Erro criando arquivo de cópia de segurança. %s"),
        		
        MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA("Erro ao recuperar a cópia de segurança. %s"),
        
        MSG_COPIA_SEGURANCA_RESTAURADA_SUCESSO("Cópia de Segurança restaurada com sucesso."), 
        
        MSG_COPIA_SEGURANCA_NAO_RESTAURADA("A Cópia de Segurança não foi restaurada."),
        
        MSG_COPIA_SEGURANCA_ARQUIVO_NAO_SINC("Arquivo de escrituração no disco não sincronizado com o banco de dados."),
        
        MSG_ARQUIVO_COPIA_SEGURANCA_CORROMPIDO("O arquivo da cópia de segurança foi corrompido."),

        MSG_COPIA_SEGURANCA_GERADA_SUCESSO("Cópia de Segurança gerada com sucesso."),

        /**
         * The %s receives the name of the file missing from the backup. It comes at the very end.
         */
        MSG_INCONSISTENCIA_ARQUIVO_COPIA("Arquivo da cópia de segurança não possui todos\nos arquivos necessários para a sua restauração.\nNão foi possível localizar o arquivo %s."),
        
        MSG_COPIA_SEGURANCA_VERSAO_INCOMPATIVEL("A versão do arquivo da cópia de segurança\nnão é compatível com a atual versão do programa."),
        
        MSG_ARQ_NAO_ENVIADO("O arquivo da escrituração não foi transmitido.\nEnvie o arquivo e tente visualizar o recibo novamente."),
        
        MSG_ARQUIVO_SEM_ASSINATURAS("A escrituração digital não está assinada.\nAntes de transmitir a escrituração é necessário assiná-la."),
        
        /**
         * Suggests restarting the application if database reading keeps failing.
         */
        MSG_BD_ERRO_LENDO("Erro ao acessar o Banco De Dados.\nSe o problema persistir reinicie a aplicação."),
        		
        MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES("Foi encontrada uma incompatibilidade nos dados\nda escrituração que está sendo transmitida."),
        
        MSG_SELECIONE_SCP_TRANSMISSAO(""),

        MSG_SEM_RESP_LEGAL("Não foi identificado um responsável legal pela escrituração.\nPor favor verifique o registro J930."),
        
        /**
         * This message and the next one cover checking a submission's status: a failed connection
         * to the server, and a check made before the file was generated for delivery.
         */
        MSG_CONSULTA_SITUACAO_FALHA_CONEXAO("Erro ao Consultar Situação.\nFalha na conexão com o servidor."),
        
        MSG_CONSULTA_SITUACAO_ESCRITURACAO_EM_EDICAO("Somente é possível consultar situação após \no arquivo de escrituração ter sido gerado para entrega."),
        
        MSG_PARAM_INCONSISTENTES("Inconsistência nas informações recebidas do Servidor Remoto."),
        
        /**
         * The %s receives the directory where the authentication or notification file could not be
         * saved.
         */
        MSG_ARQ_AUTENTICACAO_IMPOSSIVEL_GRAVAR("Não foi possível gravar o arquivo de\nautenticação/notificação no diretório (%s)."),
        
        MSG_ARQ_AUTENTICACAO_INVALIDO("Arquivo do termo de autenticação ou\nda notificação não corresponde à escrituração selecionada."),
        
        MSG_ARQ_AUTENTICACAO_NAO_RECEBIDO("Erro no recebimento do arquivo do\ntermo de autenticação/notificação/desautenticação"),
        
        MSG_AUTENTICACAO_FORMATO("Arquivo de autenticação/notificação foi corrompido\nou não é um arquivo de autenticação/notificação"),
        
        MSG_AUTENTICACAO_ASSINADO("A autenticação/notificação/desautenticação não foi\nassinada ou a assinatura foi corrompida."),
        
        MSG_AUTENTICACAO_ESCR("A autenticação/notificação e a escrituração são incompatíveis."),
        
        /**
         * Reports that signature data sent earlier differs from the signatures present now.
         */
        MSG_AUTENTICACAO_ASSINATURA_DIF("As informações das assinaturas da escrituração\nenviada ao Sped diferem das presentes nesta escrituração."), 
        
        MSG_SUBSTITUICAO_ARQUIVO_VINCULADO("Não foi possível exportar a escrituração.\nO arquivo vinculado não pode ser substituido."),

        /**
         * The %s receives the folder whose write permission should be checked. It comes at the end
         * of the second line.
         */
        MSG_REQUERIMENTO_IMPOSSIVEL_GERAR("Não foi possível gerar o arquivo de requerimento.\n Verifique as permissões de escrita na pasta %s"),

        MSG_REQUERIMENTO_PROBLEMAS_AO_GERAR("Problemas ao gerar requerimento"),
        
        MSG_ARQ_REQ_NAO_LOCALIZADO("Requerimento não foi encontrado."),

        MSG_REQUERIMENTO_CORROMPIDO("O arquivo de requerimento foi corrompido ou não é um arquivo de requerimento."),
        
        MSG_ARQUIVO_COMPLEMENTAR_NAO_LOCALIZADO("Não foi localizado o arquivo complementar\n(autenticação/notificação/desautenticação) do arquivo da escrituração contábil."),
        
        MSG_ARQUIVO_COMPLEMENTAR_CORROMPIDO("O arquivo complementar foi corrompido ou não é um arquivo complementar."),
        
        MSG_HASH_INVALIDO("Hash da escrituração auxiliar é diferente do\nhash informado na escrituração resumida."),
        
        MSG_CONTA_NAO_IDENTIFICADA_NA_RESUMIDA("Conta informada na escrituração auxiliar não existe na escrituração resumida."),
        
        MSG_CONTA_NAO_IDENTIFICADA_NA_AUXILIAR("Conta informada na escrituração resumida não existe na escrituração auxiliar."),

        MSG_PERIODO_INCOMPATIVEL("O período da escrituração auxiliar é incompatível\ncom o período da escrituração resumida."),

        MSG_CNPJ_INCOMPATIVEL("O CNPJ da escrituração auxiliar é incompatível\ncom o CNPJ da escrituração resumida."),

        MSG_NUM_ORD_INCOMPATIVEL("O número de ordem da escrituração auxiliar é incompatível\ncom o número de ordem informado na escrituração resumida."),

        /**
         * This message and the next one name the 0000 fields that every auxiliary book must share
         * with the summarized record.
         */
        MSG_INCOMPATIBILIDADE_SCP("Todos os livros auxiliares de escriturações do tipo Resumida ou Balancete de SCP devem ter o  conteúdo dos campos 0000.TIP_ECD e 0000.COD_SCP igual ao informado na escrituração resumida."),

        MSG_INCOMPATIBILIDADE_MF("Todos os livros auxiliares de escriturações do tipo Resumida ou Balancete de SCP devem ter o  conteúdo dos campos 0000.IDENT_MF igual ao informado na escrituração resumida."),

        /**
         * This message and the next one take the requirement file path as %s. They differ only in
         * the closing advice: start over, or create a requirement before transmitting.
         */
        MSG_ARQ_REQUERIMENTO_NAO_ENCONTRADO("Não foi possível encontrar o arquivo (%s).\nVerifique se a mídia está acessível ou se o arquivo foi eliminado.\nSe for o caso, exclua a escrituração e reinicie todo o processo."),

        MSG_ARQ_REQUERIMENTO_NAO_ENCONTRADO_TRANSMISSAO("Não foi possível encontrar o arquivo de requerimento (%s).\nVerifique se a mídia está acessível ou se o arquivo foi eliminado.\nPara transmitir a escrituração, é necessário criar um requerimento."),

        MSG_CONFIRMACAO_ASSINATURA_REQUERIMENTO("O Requerimento foi assinado com sucesso.\nRetorne para a tela de Passo-a-Passo para continuar a próxima etapa do processo ou\nInserir nova assinatura no Requerimento."),

        MSG_REQUERIMENTO_ESCR("Termo de Requerimento não pertence a escrituração selecionada.\nVerifique se o arquivo está corrompido."),

        MSG_REQUERIMENTO_ASSINADO("O requerimento não foi assinado ou a assinatura foi corrompida."),

        /**
         * States the rule that the requirement must be signed by listed signers other than the
         * accountant.
         */
        MSG_REQUERIMENTO_ASSINANTE("O requerimento deverá ser assinado por um ou mais dos signatários\nidentificados na Tabela de Qualificação do Assinante, com exceção do contador."),

        /**
         * States the rule that no two signatures may share both role and CPF.
         */
        MSG_REQUERIMENTO_ASS_MESMO_CARGO("Não podem existir duas assinaturas com o mesmo cargo e CPF."),
        
        MSG_REQUERIMENTO_MODIFICADO("Requerimento foi modificado após a sua assinatura."),

        MSG_REQUERIMENTO_MODIFICADO_ANTES_ASSINATURA("Arquivo de Requerimento foi modificado por um programa externo e não é mais válido.\nO Requerimento não pode ser assinado e será excluído."),
        
        MSG_REQUERIMENTO_FORMATO("Arquivo de requerimento foi corrompido ou\nnão é um arquivo de requerimento."),
        
        MSG_REQUERIMENTO_ARQUIVO_ALTERADO("O arquivo correspondente ao requerimento foi alterado ou corrompido.\nO processo de geração de requerimento deverá ser reiniciado."),
        
        MSG_ARQ_REQ_EXCLUIDO("O Arquivo de Requerimento foi excluído."),
        
        MSG_CONFIRMACAO_EXCLUSAO_ARQ_REQ("Deseja realmente excluir o Arquivo de Requerimento?\nObs: A(s) assinatura(s) também serão excluídas e o processo de geração \ndo requerimento deverá ser reiniciado."),
        
        /**
         * States the rule that a requirement file is only saved once it holds at least one
         * signature.
         */
        MSG_ARQ_REQ_NAO_SALVO("O arquivo de requerimento não foi salvo.\nPara que o arquivo de Requerimento seja salvo,\no mesmo deve conter pelo menos uma assinatura."),
        
        MSG_ENTRAR_CONTATO_JUNTA(""),

        MSG_REQUERIMENTO_SERA_EXCLUIDO("O Arquivo de requerimento será excluído ou\nrenomeado para que um novo possa ser gerado."),

        MSG_REQUERIMENTO_SOMENTE_APOS_GERAR_PARA_ENTREGA("O requerimento somente poderá ser criado após o arquivo de\nescrituração ter sido gerado para entrega."),
        
        /**
         * States the rule that a requirement can only be created for records that have a NIRE.
         */
        MSG_REQUERIMENTO_SOMENTE_COM_NIRE("O requerimento somente poderá ser criado\npara escriturações que possuem NIRE."),
        
        MSG_ERRO_LEITURA_ARQUIVO("Ocorreu um erro durante a obtenção dos dados\ndo arquivo da escrituração contábil."),
        
        /**
         * This message and the two after it are the aggregated-data import texts: already present,
         * not found, and failed import.
         */
        MSG_DADO_AGREGADO_EXISTE("O arquivo de dado agregado já existe na base de dados do sistema."),
        
        MSG_DADO_AGREGADO_NAO_ENCONTRADO("O arquivo de dado agregado não encontrado."),
        
        MSG_DADO_AGREGADO_ERRO_IMPORTACAO("Erro ao importar dado agregado."),
        
        MSG_IMPOSSIVEL_ASSINAR("Não foi possível assinar.\nVerifique se é possível escrever no arquivo."),
        
        MSG_ARQ_VISUALIZACAO("Esta escrituração já foi assinada.\nCaso ela já tenha sido autenticada não será necessário validá-la novamente.\nSerão disponibilizadas somente as visualizações."),

        /**
         * The whole text is wrapped in html tags with <br> breaks instead of \n. It relies on an
         * HTML-aware display to show the four lines.
         */
        MSG_ALTERAR_ESCRITURACAO_GERADA("<html>A escrituração será colocada no estado de edição. A alteração de escrituração gerada para entrega,<br>assinada, transmitida ou importada somente para visualização implica reinício do processo, sendo<br>necessário a verificação de pendências, a regeração do arquivo para entrega e sua assinatura.<br>Deseja continuar?</html>"),
        
        MSG_EDICAO_ASSINANTE_JA_EXISTE("Este assinante não poderá ser salvo. Ele já existe."),
        
        /**
         * This message begins the texts for recovering the previous ECD. The action name inside is
         * quoted with escaped quotes.
         */
        MSG_SUCESSO_IMPORTAR_VIA_RECUPERACAO_ECD("A ECD anterior foi importada com sucesso.\nAo fechar esta janela ela já estará selecionada.\nAcione \"Recuperar\" na próxima tela para prosseguir."),

        MSG_ERRO_IMPORTAR_VIA_RECUPERACAO_ECD("A ECD anterior não pode ser importada com sucesso pois contém erros de estrutura."),

        MSG_SUCESSO_RECUPERACAO_ECD("Os dados da ECD anterior foram recuperados com sucesso."),

        /**
         * Lists the reasons a previous ECD is rejected: CNPJ, COD_SCP or form differ, signing is
         * incomplete, or the data is corrupted.
         */
        MSG_ECD_INVALIDA_PARA_RECUPERACAO("ECD anterior inválida para recuperação porque possui\nCNPJ, COD_SCP ou Forma diferentes da ECD aberta,\nou não está completamente assinada ou está corrompida."),

        MSG_ECD_DE_ARQUVIVO_JA_EXISTE("Esta ECD já se encontra no Banco de Dados.\nAo fechar esta janela ela já estará selecionada.\nAcione \"Recuperar\" na próxima tela para prosseguir."),

        /**
         * Warns that going on deletes the stored ECD and reimports it in the read-only state. It
         * ends with a question.
         */
        MSG_ECD_DE_ARQUIVO_JA_EXISTE_EXCLUIR_E_IMPORTAR("Esta ECD já se encontra no Banco de Dados, porém, seu estado não é passível de recuperação de dados.\nÉ possível excluí-la e importá-la novamente pelo arquivo assinado selecionado.\nCaso prossiga, ela será excluída e importada em estado \"Somente Visualização\"\nDeseja prosseguir?"),

        MSG_REC_ECD_ANT_MESMO_NRO_ORDEM("O arquivo selecionado não poderá ser recuperado porque\nexiste escrituração na base de dados do PVA com a mesma\nidentificação (nro. de ordem) da ECD sendo recuperada."),

        MSG_ECD_JA_EXISTE("Existe ECD anterior recuperada para esta escrituração. Sobrepor?"),

        MSG_ERRO_GRAVAR_ECD_ANT("Ocorreu um erro ao armazenar os dados da ECD anterior. Reinicie a aplicação e tente novamente."),

        MSG_CONF_EXCLUSAO_ECD_ANTERIOR("Todos os saldos recuperados da ECD anterior serão apagados. Confirma?"),

        MSG_SUCES_EXCL_ECD_ANTERIOR("Escrituração anterior excluída com sucesso!"),
        
        /**
         * The semicolon after this constant closes the constant list. The Java language requires
         * it before the field and constructor that follow.
         */
        MSG_ERRO_EXCLUSAO_ECD_ANTERIOR("Ocorreu um erro ao excluir a ECD anterior.");
        
        /**
         * Holds the raw text, with any %s specifiers unfilled. It is private and assigned only in
         * the constructor, so its value stays as given in the constant list.
         */
        private String mensagem;

        /**
         * Enum constructors are private by rule and run once per constant during class
         * initialization, in declaration order. The argument is stored without checks; every
         * constant here passes a string literal.
         */
        private MensagensSistema(String mensagem) {
                this.mensagem = mensagem;
        }

        /**
         * Returns the stored template exactly as declared. For example,
         * MSG_ARQ_JA_EXISTE.getMensagem() still contains the literal "%s", so the caller must
         * format it before showing it or the specifier appears on screen.
         */
        public String getMensagem() {
                return mensagem;
        }

        public String getMensagem(String idMsg, List<String> paramsMsg) {
                return "";
        }

}

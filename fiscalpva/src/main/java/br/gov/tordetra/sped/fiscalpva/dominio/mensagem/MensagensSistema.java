/*
 * Holds the application's fixed user-facing message texts as enum constants, each constant pairing
 * one Portuguese string with its name. The single constructor stores that string in a field, and
 * the overridden getMensagem() returns it unchanged, so a caller gets exactly what the constant
 * declares. Many texts contain %s or %d placeholders, which makes them raw format patterns that
 * need their arguments filled in before display. Some texts embed HTML tags such as <br> and <b>,
 * while the plain ones break lines with \n. The constants share no state beyond their own text,
 * and no call order is required.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.mensagem;

import br.gov.tordetra.comum.mensagem.IProvedorMensagem;

import java.util.List;

/**
 * Implementing IProvedorMensagem lets any constant be passed wherever that interface is expected.
 * Because this is an enum, name() returns the constant identifier and valueOf() resolves it, so
 * renaming a constant breaks any lookup by its name. Inserting or moving constants changes
 * ordinal() and the order returned by values().
 */
public enum MensagensSistema implements IProvedorMensagem {

    /**
     * Each constant passes exactly one string argument to the constructor, and long texts are
     * split into concatenated pieces only for readability. In the plain texts a line break appears
     * only where a \n is written, so this text shows as two lines.
     */
    MSG_TIME_OUT_OBTER_TABELAS("O tempo de espera para resposta do servidor de tabelas atingiu seu limite.\n" +
            " Verifique se está conectado na Internet ou se existe alguma restrição em sua conexão."),
    /**
     * This text is a yes/no question, like every constant here whose text ends in '?'. The
     * surrounding code therefore has to collect an answer rather than only show a notice.
     */
    MSG_CONFIRMAR_VERIFICAR_ATUALICAO("Deseja verificar se há atualização de tabelas externas?"),
    /**
     * Four \n breaks split this text into five lines. It ends with a question, so it works as a
     * confirmation to continue despite the failed update rather than as a plain error.
     */
    MSG_ERRO_ATUALIZA_TABELAS("Ocorreu um erro durante a atualização das tabelas\ndo sistema ou o processo foi cancelado pelo usuário.\n" +
            "A utilização de tabelas desatualizadas ou corrompidas na verificação de pendências\n" +
            "poderá inviabilizar a transmissão da escrituração.\nDeseja continuar com a verificação das pendências?"),
    /**
     * The folder names in single quotes are literal text, not placeholders. Nothing fills them in
     * at run time, so this text has to be edited by hand if those names change.
     */
    MSG_INTEGRIDADE_TABELAS_INTERRUPCAO("Uma ou mais tabelas está(ão) corrompida(s). Não será possível continuar.\nApague o conteúdo da " +
            "pasta 'Tabelas Externas', dentro da pasta 'Recursos' na pasta onde\nestá instalada a aplicação, reinicie o PVA e " +
            "atualize as tabelas."),
    /**
     * This one has no placeholder, so it cannot name which table is missing. It asks the user to
     * update or reinstall.
     */
    MSG_ERRO_FALTAM_TABELAS_EXTERNAS("Uma ou mais tabelas externas não foram encontradas no sistema.\n" +
            "Atualize as tabelas externas ou reinstale o aplicativo."),
    /**
     * The escaped double quotes put the status label inside literal quotes. The same label is
     * quoted again in MSG_VISUALIZAR_ASS_ESTADO_ESCRITURACAO_INVALIDO, so keep the two wordings
     * aligned when either changes.
     */
    MSG_IMPORTAR_SOMENTE_VISUALIZACAO("Escrituração assinada.\nImportada como \"Somente Visualização\"."),
    MSG_VALIDAR_POS_IMPORTACAO("A importação foi concluída com êxito.\nA escrituração não possui erros de estrutura.\nDeseja fazer a validação de conteúdo agora?"),
    MSG_CONFIRMAR_VALIDAR_COM_DESCRITOR_NAO_ATIVO("Esta escrituração foi criada/importada utilizando uma estrutura não mais aceita.\n" +
            "você não poderá transmití-la a menos que ela seja exportada e reimportada e algumas funcionalidades podem apresentar problemas. \nDeseja prosseguir mesmo assim?"),

    /**
     * Record 0000 and the field names listed in the next constant are written as fixed identifiers
     * in the text. Nothing is substituted into them.
     */
    MSG_IDENTIFICACAO_CONTRIB_BLOCO("É obrigatório no arquivo a ser importado a existência do Registro 0000, idêntico ao registro 0000 da EFD ICMS/IPI."),
    MSG_CONTRIBUINTE_DIVERGENTE("Os campos CNPJ ou CPF, IE, DT_INI, DT_FIN e IND_PERFIL informados no Registro 0000 do arquivo \n "
            + "deverão conter informações idênticas a EFD ICMS/IPI para a qual o bloco está sendo importado."),
    MSG_ESTRUTURA_DIVERGENTE("A estrutura da escrituração aberta é diferente da estrutura da escrituração do arquivo selecionado. "
            + "Não é possível importar blocos de uma escrituração com estrutura diferente."),
    /**
     * This is a general incompatibility notice with no argument, so it does not say which data
     * differ.
     */
    MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES("Foi encontrada uma incompatibilidade nos dados da escrituração que está sendo transmitida."),

    /**
     * The three status names are quoted with escaped double quotes. A \n before 'podem' moves the
     * end of the sentence to a second line.
     */
    MSG_VISUALIZAR_ASS_ESTADO_ESCRITURACAO_INVALIDO("Somente escriturações com situação \"Assinada\", \"Somente Visualização\" " +
            "ou \"Transmitida\" \npodem ter suas assinaturas visualizadas."),

    MSG_TRANSMITIDA_SUCESSO("Escrituração transmitida com sucesso. \nPara visualizar o recibo, abra a escrituração e selecione a opção RECIBO DE TRANSMISSãO na árvore"),
    MSG_ASSINATURA_CANCELADA("A assinatura desta escrituração foi cancelada."),
    MSG_ASSINATURA_INVALIDA("A assinatura constante no arquivo não é válida."),
    /**
     * The %s follows a line break and takes one argument, and the pattern adds its own final
     * period. For example, the detail 'timeout' produces a second line ' timeout.', and an
     * argument that already ends with a period would show two.
     */
    MSG_ERRO_ACESSO_BANCO("Ocorreu um erro durante o acesso ao banco de dados do aplicativo.\n %s."),
    /**
     * The escaped quotes mark the literal menu label the user is told to select. The text carries
     * no count of failing files.
     */
    MSG_VALIDACAO_MULTIPLA_COM_ERRO("Uma ou mais escriturações apresentaram erro de validação.\nAbra a escrituração que apresentou erro e selecione \"visualizar pendências\"."),
    MSG_CONSULTA_SITUACAO_FALHA_CONEXAO("Erro ao Consultar Situação. Falha na conexão com o servidor."),
    /**
     * This is the single-file wording. The next constant carries the same second sentence for
     * batch processing and differs only in the first sentence, which says the file 'foi' rather
     * than 'será' not imported. Edits to the shared sentence belong in both.
     */
    MSG_QUEBRA_ULTIMA_LINHA_INVALIDA("Estrutura da linha inválida. A escrituração não será importada.\nA última linha da escrituração não termina com caracter indicador de final de linha."),
    MSG_QUEBRA_ULTIMA_LINHA_INVALIDA_MULTIPLO_PROCESSAMENTO("Ecrituração com estrutura da linha inválida. A escrituração não foi importada.\nA última linha da escrituração não termina com caracter indicador de final de linha."),
    MSG_CRIACAO_SUCESSO("Escrituração criada com sucesso."),

    /**
     * This has no placeholder, so the field names are not given here. The text points the user to
     * the marker next to each field instead.
     */
    MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE("Há campo(s) preenchido(s) incorretamente.\nClique no botão vermelho ao lado dos mesmos para obter informações do erro."),

    MSG_ALERTA_CRIACAO("As informações cadastradas no item \"Abertura, Identificação e Referências\"\n"
            + "da escrituração somente poderão ser utilizadas na própria escrituração.\nCaso você necessite compartilhá-las nas escriturações dos próximos perãodos\n"
            + "utilize o Cadastro de Contribuintes disponível no menu principal."),
    MSG_DATA_MAIOR_IGUAL_DT_INI_0000("Data inválida. A data inicial das informações deve ser menor ou igual à\u00a0 data final."),
    MSG_ERRO_INTEGR_BANCO_SELECAO("Escrituração corrompida.\nExclua-a e importe-a novamente."),
    /**
     * With the next two constants this forms a set of three validation outcomes: no findings,
     * warnings only, and errors found. Each outcome has its own fixed text.
     */
    MSG_ARQ_VALIDADO_COM_SUCESSO("Arquivo de escrituração fiscal validado com sucesso."),
    MSG_ARQ_VALIDADO_COM_ADVERTENCIAS("Arquivo de escrituração fiscal validado com advertências. Não foram encontrados erros."),
    MSG_ARQ_COM_ERROS_DE_VALIDACAO("Foram encontrados erros na validação do arquivo da escrituração fiscal."),

    /**
     * This is a question shown while signatures are still missing. The next constant states the
     * same condition as a plain notice with no question.
     */
    MSG_ASSINATURA_CONTINUAR("O arquivo de escrituração ainda não está totalmente assinado.\nDeseja realizar outra assinatura?"),
    MSG_SEM_TODAS_ASSINATURAS("O arquivo de escrituração ainda não está assinado por todos os signatários."),
    MSG_ARQUIVO_NAO_VALIDADO_SISTEMA("Arquivo de escrituração fiscal não foi validado no sistema."),
    /**
     * The one %s takes the file name inside single quotes, followed by a line break. For example,
     * 'livro.txt' yields "Arquivo 'livro.txt' " on the first line and "já está assinado." on the
     * second.
     */
    MSG_ARQUIVO_ASSINADO("Arquivo '%s' \njá está assinado."),
    MSG_ARQUIVO_NAO_ASSINADO_RECUPERANDO_RECIBO("O arquivo não está assinado e portanto não pode ter seu recibo recuperado"),
    MSG_CERTIFICADO_ECPF("O certificado utilizado para a assinatura deverá ser do tipo e-CPF ou e-PF"),
    MSG_CERTIFICADO_ICPBRASIL("O certificado utilizado para a assinatura não pertence à\u00a0 cadeia de certificados do ICP-Brasil."),
    MSG_CERTIFICADO_A3("O certificado utilizado para a assinatura não é do Tipo A3"),
    /**
     * This one and the next split on a \n in the middle of the sentence and take no arguments. The
     * expected CNPJ or CPF therefore is not repeated in the text.
     */
    MSG_ECNPJ_CNPJ("CNPJ do certificado de pessoa jurídica utilizado para assinatura deverá\n"
            + "ser igual ao CNPJ informado no arquivo de escrituração fiscal."),
    MSG_ECPF_CPF("CPF do certificado do signatário utilizado para assinatura deverá\n"
            + "ser o informado no arquivo de escrituração fiscal."),
    MSG_ARQ_NAO_LOCALIZADO("Arquivo da escrituração fiscal não foi encontrado."),
    MSG_DESCRICAO_DUPLICADA("Descrição para o arquivo de escrituração fiscal já existe. Utilize outra descrição."),
    /**
     * This text is identical to MSG_ARQUIVO_SEM_ASSINATURA further down. They are separate
     * constants, so changing one leaves the other as it is.
     */
    MSG_ARQUIVO_SEM_ASSINATURAS("A escrituração digital não está assinada. Antes de transmitir a escrituração é necessário assiná-la."),
    /**
     * The text starts with <html> and appends one %s after the fixed sentence. For example, the
     * detail 'disco cheio' gives '<html>Erro criando arquivo de cópia de segurança. disco cheio'.
     * MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA two lines down follows the same pattern.
     */
    MSG_ERRO_GRAVANDO_COPIA_SEGURANCA("<html>Erro criando arquivo de cópia de segurança. %s"),
    MSG_ARQ_JA_EXISTE("Arquivo já existe. Deseja sobrescrevê-lo?"),
    MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA("<html>Erro recuperando a cópia de segurança. %s"),
    MSG_ERRO_ABRINDO_COPIA_SEGURANCA("Erro acessando o arquivo de cópia de segurança."),
    MSG_ARQUIVO_MODIFICADO("O arquivo da escrituração fiscal foi modificado de forma indevida."),
    MSG_ARQUIVO_MODIFICADO_INFORMA_REMOCAO("O arquivo da escrituração fiscal foi modificado de forma indevida, impossibilitando quaisquer operação. \nO mesmo será removido do PVA."),
    /**
     * Each of the three listed situations ends with its own \n or the end of the string, so each
     * shows on a separate line under the heading sentence.
     */
    MSG_ESCRITURACAO_INVALIDA_RECIBO("Arquivo de escrituração fiscal selecionado inválido.\n" +
            "O arquivo selecionado pode estar em uma das seguintes situações:\n" +
            "Corrompido (ter assinatura, mas ter sido modificado);\n" +
            "Não conter a assinatura necessária;\n" +
            "Não ser um arquivo de escrituração fiscal."),
    MSG_GERACAO_OK("O processo de geração das informações para visualização foi concluí\u00addo com sucesso.\nAs informações já podem ser visualizadas."),
    /**
     * The %s sits alone between two \n breaks, so the folder path argument appears on a line of
     * its own between the two sentences.
     */
    MSG_ERRO_GERACAO_EXCLUIR_ARQS_TEMP("Não foi possível apagar os arquivos temporários Sped na pasta:\n%s\nObtenha permissão de escrita neste diretório."),
    MSG_GERACAO_CANCEL("O processo de geração das informações para visualização foi interrompido.\nAs informações do banco de dados podem estar inconsistentes.\nExclua as visualizações e gere-as novamente."),
    /**
     * This and MSG_BD_VAZIO below cover two different cases: a failure reading the visualization
     * data, and data that was read but is empty.
     */
    MSG_BD_ERRO_CONS("Erro ao acessar as informações para visualização no repositário do sistema."),
    MSG_BD_VAZIO("Não há nenhum dado para ser visualizado."),
    MSG_ARQ_NAO_ASS("Não foi localizada nenhuma assinatura digital no arquivo da escrituração fiscal. Assine o arquivo e tente visualizar novamente."),
    MSG_ASSINATURA_INVALIDA_GENERICA("A assinatura constante no arquivo não é válida"),
    MSG_ARQ_NAO_ENVIADO("O arquivo da escrituração fiscal não foi transmitido. Envie o arquivo e tente visualizar o recibo novamente."),
    MSG_REGISTRO_BLOCO1("Verifique a obrigatoriedade da apresentação dos registros do bloco 1 - Outras Informações. Caso não exista, ignore esta mensagem."),
    /**
     * This is the HTML form, which uses <br> for breaks and closes with </html>. The next constant
     * repeats both sentences and adds a question about fetching the receipt from the server, so
     * the shared wording exists twice.
     */
    MSG_RECIBO_INEXISTENTE(
            "<html> Não foi localizado o recibo da transmissão do arquivo da escrituração fiscal. <br>" +
            "O recibo deve ficar na mesma pasta do arquivo que foi transmitido.</html>"),
    MSG_RECIBO_INEXISTENTE_DESEJA_RECUPERAR(
            "<html>Não foi localizado o recibo da transmissão do arquivo da escrituração fiscal. <br>" +
            "O recibo deve ficar na mesma pasta do arquivo que foi transmitido.<br>Deseja tentar buscar o recibo no servidor? </html>"),

    MSG_RECIBO_INVALIDO("Recibo Inválido \nO recibo não corresponde à\u00a0 escrituração fiscal selecionada. " +
            "\nPodem ter ocorrido modificações que invalidaram o recibo ou o arquivo de escrituração fiscal."),
    /**
     * This one and the next two both report a bad receipt. This text is for a wrong structure, the
     * next for corruption, and MSG_RECIBO_INVALIDO above for a receipt that does not match the
     * selected file.
     */
    MSG_RECIBO_ESTRUTURA_INVALIDA("Recibo Inválido \nO arquivo selecionado não corresponde a um arquivo de recibo ou sua estrutura está inválida."),
    MSG_RECIBO_CORROMPIDO("O arquivo do recibo foi corrompido ou não é um arquivo de recibo."),
    MSG_RECIBO_IMPRIMIR("Deseja visualizar/imprimir o recibo de entrega agora?"),
    MSG_INSTAL_RECNET("Não foi localizada a instalação do ReceitaNet. " +
            "\nPara que seja feita a transmissão do arquivo de escrituração fiscal " +
            "\né necessário existir uma instalação prévia do ReceitaNet."),
    /**
     * Two causes are reported together in one text: a certificate authentication problem or the
     * user cancelling. The text does not tell them apart.
     */
    MSG_ERRO_AUTENTICACAO_CERTIFICADO("A escrituração não foi assinada. " +
            "\nOcorreu algum problema na autenticação do Certificado ou a operação foi cancelada pelo Usuário"),
    MSG_ASSINATURA_SUCESSO("Escrituração assinada com sucesso"),
    MSG_ASSINATURA_REMOVIDA_SUCESSO("Assinatura da escrituração removida com sucesso"),
    MSG_IMPOSSIVEL_ASSINAR("Não foi possível assinar. Verifique se é possível escrever no arquivo."),
    MSG_IMPOSSIVEL_REMOVER_ASSINATURA("Não foi possível remover a assinatura do arquivo. Verifique se a mídia está acessível e se o arquivo não é somente leitura."),
    MSG_ESPACO_INSUFICIENTE("Não existe espaço suficiente para realizar a cópia do arquivo. Obtenha espaço e reinicie o processo."),
    /**
     * The %s completes 'Para %s será necessário', so the argument is the name of the operation
     * being attempted. For example, 'importar' yields 'Para importar será necessário excluir a
     * escrituração existente.'
     */
    MSG_ESCRITURACAO_EXISTE("Escrituração já existe no repositório de dados do sistema. \nPara %s será necessário excluir a escrituração existente.\nDeseja excluir a escrituração e prosseguir? "),
    /**
     * This is the batch-processing counterpart of the constant above. It states the outcome with
     * no question and no placeholder.
     */
    MSG_ESCRITURACAO_EXISTE_PROCESSAMENTO_MULTIPLO("Escrituração já existe no repositório de dados do sistema. O arquivo não foi importado."),
    /**
     * This has the same structure as MSG_ESCRITURACAO_EXISTE, with one %s naming the operation,
     * but it refers to an OIE file instead of an escrituração.
     */
    MSG_OIE_EXISTE("Arquivo de OIE já existe no repositário de dados do sistema. \nPara %s será necessário excluir a OIE existente.\nDeseja excluir a OIE e prosseguir? "),
    MSG_ESCRITURACAO_EXISTE_SOMENTE_VISUALIZACAO("Escrituração já existe no repositório de dados do sistema."),

    MSG_ERRO_INTEGR_BANCO("As informações do banco de dados estão inconsistentes. Exclua a escrituração e importe-a novamente."),
    MSG_ERR_DADOS_ASS("Não foi possível recuperar as informações da assinatura. Informações foram corrompidas."),
    MSG_ERRO_EXCLUINDO_INFORMACOES("Erro ao excluir informações do repositário de dados do sistema."),
    /**
     * The %s completes 'a ser %s'. For example, the word 'validado' gives 'Selecione o arquivo a
     * ser validado antes de prosseguir.'
     */
    MSG_SELECIONE_ARQUIVO("Nenhum arquivo selecionado. Selecione o arquivo a ser %s antes de prosseguir."),
    /**
     * The double \n leaves a blank line before the question, and the text ends with a further line
     * break.
     */
    MSG_ESCRITURACAO_COPIA_SEGURANCA_EXISTE("Escrituração já existe no repositório de dados do sistema.\n "
            + "Para restaurar a cópia de segurança será necessário sobrescrever a escrituração existente.\n\n Deseja fazê-lo? \n"),
    MSG_FORMATO_ARQ_INVALIDO("Formato do arquivo de escrituração não é válido."),
    MSG_GRAVANDO_NO_BANCO("Ocorreu um erro durante a gravação dos dados no banco."),
    MSG_ARQ_VISUALIZACAO("Esta escrituração já foi assinada. Caso ela já tenha sido autenticada não será necessário validá-la novamente. "
            + "\nSerão disponibilizadas somente as visualizações."),
    MSG_ARQUIVO_CORROMPIDO("O arquivo da escrituração fiscal está corrompido. Impossível continuar."),
    MSG_CONTA("Conta informada deve existir no plano de contas e ser anal[itica."),
    MSG_NATUREZA_CONTA("Conta de nível superior deverá ter a mesma natureza da subconta."),
    MSG_INTERVALO_ESCRITURACAO("Data inválida ou fora do perãodo da escrituração."),
    MSG_MIDIA_REGRAVAVEL("É necessário que o arquivo da escrituração esteja localizado em uma mídia\n"
            + "regravável e tenha permissão de escrita, para que seja possível assiná-lo.\n"
            + "Deseja continuar?"),
    /**
     * This is a batch-import notice with no placeholder. It tells the user to import the file
     * individually instead.
     */
    MSG_NAO_PODE_GRAVAR_NO_ARQUIVO_PROCESSAMENTO_MULTIPLO("Arquivo não pode ser alterado por permissões do sistema operacional e isso impediria \n"
            + "sua assinatura. A importação não foi executada. Se quiser importá-lo, o faça individualmente."),
    MSG_ERRO_SALVAR_ARQ_CONFIG("Erro ao salvar os parâmetros de configuração."),
    MSG_IMPORTADA_COM_SUCESSO("Escrituração importada com sucesso."),
    /**
     * This one and the next three share the 'autenticação/notificação' wording and cover four
     * cases: mismatch with the escrituração, missing or broken signature, change after signing,
     * and wrong format.
     */
    MSG_AUTENTICACAO_ESCR("A autenticação/notificação e a escrituração são incompatíveis"),
    MSG_AUTENTICACAO_ASSINADO("A autenticação/notificação não foi assinada ou a assinatura foi corrompida."),
    MSG_AUTENTICACAO_MODIFICADO("Autenticação/Notificação foi modificada após a sua assinatura"),
    MSG_AUTENTICACAO_FORMATO("Arquivo de autenticação/notificação foi corrompido ou não é um arquivo de autenticação/notificação"),
    MSG_ARQUIVO_MAIS_DE_UMA_ASSINATURA("O arquivo da escrituração contém mais de uma assinatura."),
    MSG_EXCLUIR_ASSINATURAS("Deseja realmente excluir a(s) assinatura(s) da(s) escrituração(es) selecionada(s)?"),
    MSG_ARQUIVO_SEM_ASSINATURA("A escrituração digital não está assinada. Antes de transmitir a escrituração é necessário assiná-la."),
    MSG_ERRO_CRIANDO_USUARIO("Não foi possível criar o usuário spedfiscal no sistema operacional.\n Faça login com conta sem privilégios administrativos."),
    MSG_ERRO_INTEGR_ESCR("O arquivo de escrituração foi alterado após ter sido validado. Exclua a escrituração e inicie todo o processo."),
    MSG_CONFIRMACAO_EXCLUSAO_VISUALIZACOES("Deseja realmente excluir as visualizações da escrituração selecionada?"),
    MSG_GERAR_INFORMACOES_PARA_VISUALIZACAO("Não existem informações da visualização selecionada no repositório de dados do sistema. Deseja gerá-las?"),
    MSG_ERR_EXCLUSAO_OIE("Não foi possível excluir a OIE fiscal do sistema."),
    MSG_CONF_EXCLUSAO_OIE("A exclusão das oies não implica a eliminação dos arquivos de origem.\nDeseja excluir as oies selecionadas?"),
    MSG_SUCESS_EXCLUSAO_OIE("A OIE foi excluída com sucesso do sistema. O Arquivo de origem desta OIE foi mantido."),
    MSG_CONF_EXCLUSAO("A exclusão das escriturações não implica a eliminação dos arquivos de origem.\nDeseja excluir as escriturações selecionadas?"),
    MSG_SUCESS_EXCLUSAO("A escrituração fiscal foi excluída com sucesso do sistema."),
    MSG_ERR_EXCLUSAO("Não foi possível excluir a escrituração fiscal do sistema."),
    MSG_ERR_EXCLUSAO_NAOSELECAO("Nenhuma escrituração selecionada"),
    MSG_CONF_EXCLUSAO_CONTRIBUINTE("Deseja excluir o contribuinte?"),
    MSG_SUCESS_EXCLUSAO_CONTRIBUINTE("O contribuinte foi excluído com sucesso do sistema."),
    MSG_ERR_EXCLUSAO_CONRIBUINTE("Não foi possível excluir o contribuinte do sistema."),
    MSG_ERR_EXCLUSAO_NAOSELECAO_CONTRIBUINTE("Nenhum contribuinte selecionada"),
    MSG_ERR_SELECAO_CONTRIBUINTE_NAO_DISPONIVEL("Nenhum contribuinte disponível"),
    /**
     * The two %s arguments are filled in order: the CPF or CNPJ first, then the state
     * registration. String.format fills them by position, so passing them in the opposite order
     * swaps the values under the labels without any error.
     */
    MSG_CONTRIBUINTE_EXISTE("O contribuinte (Cpf/Cnpj: %s  Inscrição Estadual: %s) já existe no repositário de dados do sistema. \nPara restaurar a cópia de segurança será necessário excluir o contribuinte existente.\nDeseja excluir o contribuinte existente e continuar a restauração da cópia de segurança?"),
    MSG_ARQUIVO_PERMISSAO_ESCRITA(
            "<html>Usuário não possui permissão de escrita no diretório<br><b> %s</b>.<br><br>"
            + "Escolha outro diretório no qual o usuário possua permissão de escrita ou <br>obtenha permissão de escrita para o diretório solicitado.</html>"),
    /**
     * The one %s takes the missing file path, shown in bold on its own line between <br> breaks.
     */
    MSG_ARQUIVO_NAO_ENCONTRADO(
            "<html>Não foi possível encontrar o arquivo:<br><b>%s</b>.<br>" +
                    "Verifique se a mídia está acessível ou se o arquivo foi eliminado. Se for o caso, exclua a escrituração e inicie todo processo.</html>"),
    MSG_ARQUIVO_IMPOSSIVEL_CRIAR_DIRETORIO("<html>Não foi possível criar o diretório:<br><b>%s</b></html>"),
    MSG_ARQUIVO_DIRETORIO_NAO_EXISTE("<html>O diretório informado não existe:<br><b>%s</b>. Escolha um caminho de diretorio válido.</html>"),
    /**
     * This takes two %s arguments: the source file first and the target directory second, each in
     * bold after two <br> breaks. If it is formatted with String.format and given only one
     * argument, the call throws MissingFormatArgumentException.
     */
    MSG_ARQUIVO_IMPOSSIVEL_COPIAR_ARQUIVO("<html>Não foi possível copiar o arquivo:<br><br><b>%s</b>"
            + "<br><br>Para o diretório:<br><br><b>%s</b></html>"),
    MSG_ARQUIVO_ERRO_APAGAR("Erro ao apagar arquivos"),
    MSG_ARQUIVO_NAO_PODE_SER_LIDO("<html>O arquivo <b>'%s'</b> não pôde ser lido</html>"),
    /**
     * The one %s takes the identifier of the missing required record, shown in single quotes and
     * bold.
     */
    MSG_REGISTRO_OBRIGATORIO_NAO_ENCONTRADO("<html>O registro obrigatório <b>'%s'</b> não foi encontrado no arquivo.</html>"),
    MSG_REGISTRO_000_NAO_ENCONTRADO("<html>O registro obrigatório 0000 não foi encontrado no arquivo no formato esperado "
            + "pela EFD ICMS/IPI.<br>Verifique se o arquivo corresponde a uma escrituração EFD ICMS/IPI.</html>"),
    /**
     * This takes two %s: the field name first, then the record name, matching the order in the
     * sentence. MSG_CAMPO_NAO_ENCONTRADO just below quotes the same two values in plain text
     * without tags.
     */
    MSG_CAMPO_VAZIO("<html>O campo obrigatório <b>'%s'</b> do registro <b>'%s'</b> está vazio."),
    MSG_CAMPO_NAO_ENCONTRADO("O campo obrigatório '%s' do registro '%s' não foi encontrado."),
    /**
     * Both %s follow the same order as the constant above: field first, record second.
     */
    MSG_CAMPOS_QUANTIDADE_INCORRETA("<html>O campo obrigatório <b>'%s'</b> não pôde ser obtido pois a quantidade de campos <br> "
            + "do registro <b>'%s'</b> é diferente da requerida.</html>"),
    /**
     * Again field first and record second, here in bold without quotes.
     */
    MSG_CAMPO_CONTEUDO_INVALIDO("<html>O valor contido no campo <b>%s</b> do registro <b>%s</b> não é válido.</html>"),
    MSG_IMPOSSIVEL_EXCLUIR_ARQUIVO("<html>Não foi possível excluir o arquivo <b>%s</b>."),
    MSG_VERIFIQUE_PERMISSOES("Verifique suas permissões e tente novamente."),
    MSG_ARQUIVO_IMPOSSIVEL_IMPORTAR("Não foi possível importar o Arquivo fiscal."),
    MSG_BD_ERRO_LENDO("Erro ao acessar o Banco De Dados. Se o problema persistir reinicie a aplicação."),
    MSG_BANCO_CORROMPIDO("BANCO DE DADOS CORROMPIDO."),
    MSG_ERRO_CONECTANDO_BANCO("Erro ao conectar com o banco de dados."),
    MSG_DADOS_REPOSITORIO_MODIFICADOS_INDEVIDAMENTE("As informações do repositório do sistema "
            + "foram modificadas indevidamente. Impossível continuar."),
    MSG_ARQUIVO_CONFIGURACAO_ERRO("Não foi possível carregar o arquivo de configurações do programa. Instale novamente o programa"),
    /**
     * The one %s takes the name of the configuration entry that was not found, shown in bold.
     */
    MSG_ARQUIVO_CONFIGURACAO_ENTRADA_NAO_ENCONTRADA("<html> Não foi possível encontrar a entrada <b>%s</b> no arquivo "
            + "de configurações do programa. Instale novamente o programa.</html>"),
    MSG_ARQUIVO_CONFIGURACAO_SALVO("Configurações salvas com sucesso."),
    MSG_ERRO_GERAR_RELATORIO("Ocorreu um erro ao gerar o relatório."),
    /**
     * The %d needs an integer argument. String.format with 3 gives 'A página 3 não existe.', while
     * passing the string "3" throws IllegalFormatConversionException.
     */
    MSG_ERRO_RELATORIO_PAGINA_NAO_EXISTE("A página %d não existe."),
    MSG_ERRO_RELATORIO_IMPRIMIR("Ocorreu erro ao imprimir o relatório."),
    MSG_CAMPO_ARQUIVO_VAZIO("Informe o Arquivo a ser validado"),
    MSG_ARQUIVO_IMPORTADO_SUCESSO("O Arquivo da escrituração fiscal foi importado com sucesso"),
    MSG_CAMPO_ARQUIVO_ESCRITURACAO_VAZIO("Informe o arquivo da escrituração fiscal a ser utilizado."),
    MSG_CAMPO_ARQUIVO_RECIBO_VAZIO("Informe o arquivo do Recibo de Transmissão a ser utilizado."),

    /**
     * The one %s takes the generation error detail, shown in bold after a blank line.
     */
    MSG_ERRO_GERANDO_ARQ_ENTREGA("<html><br>Arquivo não foi gerado.<br>"
            + "Ocorreram erros durante a geração.<br><br><b>%s</b> </html>"),
    MSG_ERRO_GRAVANDO_ARQ("Arquivo não foi gerado. Ocorreram erros durante a sua gravação no local selecionado."),
    MSG_ARQUIVO_IMPOSSIVEL_CRIAR_ARQUIVO_COPIA_SEGURANCA("Não foi possível criar o arquivo da cópia de segurança no local indicado."),
    /**
     * The one %s here takes a file name, and the next constant's %s takes a directory. Both are
     * shown in bold.
     */
    MSG_ARQUIVO_IMPOSSIVEL_SOBRESCREVER("<br> Não foi possível sobrescrever o arquivo <b>%s</b></html>"),
    MSG_ARQUIVO_ERRO_GRAVANDO_ARQUIVOS("<br> Erro ao gravar arquivos. Verifique suas permissões no diretório <b>%s</b> e tente novamente.</html>"),
    MSG_BANCO_VISUALIZACOES_NAO_ENCONTRADO("Banco das Visualizações não foi encontrado."),
    MSG_RECIBO_NAO_LOCALIZADO("Não foi localizado o recibo da transmissão do arquivo da escrituração fiscal."),
    MSG_REQUERIMENTO_NAO_LOCALIZADO("Não foi localizado o requerimento do arquivo da escrituração fiscal."),
    MSG_AUTENTICACAO_NAO_LOCALIZADA("Não foi localizada a autenticação/notificação  do arquivo da escrituração fiscal."),
    MSG_COPIA_SEGURANCA_GERADA_SUCESSO("Cópia de Segurança gerada com sucesso."),
    MSG_NENHUM_CONTRIBUINTE_CADASTRADO("Não existe nenhum contribuinte cadastrado."),
    MSG_ESPACO_INSUFICIENTE_GERAR_COPIA_SEGURANCA("Não há espaço suficiente para gravar a cópia de segurança."),
    /**
     * The %s fills 'Arquivo de %s', so the argument is the name of a kind of file. For example,
     * 'recibo' gives 'Arquivo de recibo foi modificado.'
     */
    MSG_ARQUIVO_COMPLEMENTAR_MODIFICADO("Arquivo de %s foi modificado."),
    MSG_BANCO_ESCRITURACAO_NAO_ENCONTRADO("O Banco de Dados da escrituração não foi encontrado."),
    MSG_TABELA_BANCO_ESCRITURACAO_NAO_ENCONTRADO("Uma das Tabelas do Banco de Dados da escrituração não foi encontrada."),
    MSG_BANCO_CONTRIBUINTES_NAO_ENCONTRADO("Uma das tabelas relativa ao Cadastro de Contribuinte não foi encontrada"),
    MSG_SOBRESCREVER_CONTRIBUINTES("A restauração da cópia de segurança do Cadastro de Contribuintes implica na total sobrescrição do cadastro atual. "
            + "Deseja continuar?"),
    /**
     * This and the next constant differ only in the file kind and the extension they name, .sped
     * here and .ctbe in the next. The extensions are literal text and nothing in this enum checks
     * them.
     */
    MSG_ARQUIVO_COPIA_SEGURANCA_ESCRITURACAO_CORROMPIDO_OU_INVALIDO("<html>O arquivo da cópia de segurança foi corrompido"
            + " ou não é um arquivo de cópia de segurança.<br> Os arquivos de cópia de segurança de escrituração "
            + "possuem a extensão .sped </html>"),
    MSG_ARQUIVO_COPIA_SEGURANCA_CONTRIBUINTES_CORROMPIDO_OU_INVALIDO("<html>O arquivo da cópia de segurança foi corrompido"
            + " ou não é um arquivo de cópia de segurança.<br> Os arquivos de cópia de segurança de cadastro de contribuintes "
            + "possuem a extensão .ctbe </html>"),
    /**
     * The one %s comes after a <br> at the end, so the argument appears on its own line below the
     * request to free space.
     */
    MSG_ESPACO_INSUFICIENTE_RESTAURAR_COPIA_SEGURANCA("<br>Não há espaço suficiente para restaurar a cópia de segurança. Obtenha espaço e reinicie o processo. <br>%s"),
    MSG_COPIA_SEGURANCA_RESTAURADA_SUCESSO("Cópia de Segurança restaurada com sucesso."),
    MSG_COPIA_SEGURANCA_VERSAO_INCOMPATIVEL("A versão do arquivo da cópia de segurança não é compatível com a atual versão do programa."),
    /**
     * The one %s takes the name of the file missing from the backup, inserted before the final
     * period.
     */
    MSG_INCONSISTENCIA_ARQUIVO_COPIA("Arquivo da cópia de segurança não possui todos os arquivos necessários\n"
            + "para a sua restauração. Não foi possível localizar o arquivo %s."),
    /**
     * This takes two %s: the backup file name first and the directory second, each in bold,
     * followed by an overwrite question.
     */
    MSG_ARQUIVO_JA_EXISTE("<html>O arquivo <b>%s</b> da cópia de segurança já existe no diretório<br><b>%s</b><br>Deseja sobrescrevê-lo?"),
    MSG_NAO_POSSIVEL_RESTAURAR_COPIA("Não foi possível restaurar a cópia de segurança."),
    MSG_ERRO_IMPOSSIVEL_CRIAR_BANCO_VISUALIZACOES("Não foi possível criar o Banco das Visualizações."),
    MSG_ERRO_IMPOSSIVEL_APAGAR_BANCO_VISUALIZACOES("Não foi possível apagar o Banco das Visualizações."),
    MSG_ERRO_MEMORIA_INSUFICIENTE_GERAR_VISUALIZACOES("O processo de geração das informações para visualização não foi concluí\u00addo por falta de memória.\nAs informações do banco de dados podem estar inconsistentes. Exclua as visualizações e tente gerá-las novamente."),
    MSG_GERACAO_ERRO("Ocorreu um erro durante a geração das informações para a visualização.\nAs informações do banco de dados podem estar inconsistentes.\nExclua as visualizações e tente gerá-las novamente."),
    /**
     * The \n only splits the long first sentence. The question that follows asks for confirmation
     * before closing.
     */
    MSG_CONFIRMA_FECHAMENTO_RELATORIO_VALIDACAO("Se não foi feita a impressão ou a gravação deste relatório, os dados do mesmo\n"
            + "serão perdidos. Deseja mesmo fechar esta visualização?"),
    MSG_ESC_MODIFICADA_APOS_VALIDA("A escrituração foi modificada após a validação. É necessário excluir a escrituração atual e importá-la novamente."),
    MSG_ARQ_ESCRITURACAO_NAO_ENCONTRADO("<html>Arquivo da escrituração fiscal não foi localizado. <br>"
            + "Não foi possível encontrar o arquivo:<br><b>%s</b>.<br>"
            + "Verifique se a mídia está acessível ou se o arquivo foi eliminado.</html>"),
    /**
     * This is the plain-text twin of the constant above. It has the same sentences and one %s for
     * the path, but uses spaces where the other uses <br> and has no tags.
     */
    MSG_ARQ_ESCRITURACAO_NAO_ENCONTRADO_SEM_HTML("Arquivo da escrituração fiscal não foi localizado. "
            + "Não foi possível encontrar o arquivo: %s. "
            + "Verifique se a mídia está acessível ou se o arquivo foi eliminado."),
    MSG_ERRO_SISTEMA("Ocorreu um erro interno no sistema."),
    MSG_ERRO_BANCO_NAO_INICIADO("Não foi possível iniciar o banco de dados."),
    /**
     * The %s takes the port. A %s pattern accepts any object through its toString(), so either a
     * number or a string can be passed.
     */
    MSG_PORTA_BANCO_EM_USO("Um recurso necessário a aplicação está em uso.\n(A porta tcp/ip %s utilizada pelo banco de dados está em uso.\n"
            + "Encerre o programa/processo que está utilizando-a e tente novamente.)"),
    /**
     * The one %s takes the installed Java runtime version text. Everything else, including the
     * link, is fixed HTML.
     */
    MSG_WINDOWS_VISTA("<html>A versão da máquina virtual Java (JVM) não pode ser utilizada para execução do PVA "
            + "no Windows Vista.  <br><br><b> Versão da JVM Instalada em seu computador: </b><br> %s "
            + "<br><br><b> Versão necessária para instalação:</b> <br> 1.6.0 ou superior. <br><br>"
            + "                 Você pode instalar uma nova versão do Java a partir do site: <br> "
            + "<a href=http://www.java.com/>http://www.java.com/</a> </html>"),
    MSG_ERRO_LEITURA_ARQUIVO("Ocorreu um erro durante a obtenção dos dados do arquivo da escrituração fiscal."),
    MSG_TABELA_EXTERNA_ERRO_LEITURA("Erro ao ler arquivo de tabela externa."),
    MSG_REGISTRO_NAO_EXISTE("Este registro não existe para os registros de nível superior selecionados"),
    MSG_ERRO_LENDO_ARQUIVO("Erro ao ler Arquivo"),
    /**
     * This uses the XHTML-style <br /> break inside an HTML text and takes no argument.
     */
    MSG_VERSAO_NAO_SUPORTADA("<html>A versão atual da aplicação não é capaz de processar arquivos da versão apresentada.<br />"
            + "Verifique as datas que compõem o perãodo da escrituração.</html>"),

    /**
     * This is about duplicate data when saving a contribuinte. The next constant covers errors or
     * blank fields instead.
     */
    MSG_ERRO_CONTRIBUINTE_JA_EXISTE("Um contribuinte com estes dados já existe. Contribuinte não salvo."),
    MSG_ERRO_CADASTRAR_CONTRIBUINTE("Existe(m) erro(s) ou campo(s) em branco. Corrija-os e tente novamente."),
    MSG_CONTRIBUINTE_SALVO_COM_SUCESSO("Contribuinte salvo com sucesso."),
    MSG_CONTRIBUINTE_ALTERADO_COM_SUCESSO("Contribuinte alterado com sucesso."),
    MSG_CONTRIBUINTE_EXCLUIDO_COM_SUCESSO("Contribuinte(s) excluído(s) com sucesso."),
    MSG_CAMPO_INVALIDO("Conteúdo do campo inválido"),

    MSG_CAMPO_NAO_PREENCHIDO("Campo não preenchido."),
    /**
     * The one %s takes the file name, shown in bold, for a file held by another program.
     */
    MSG_ERRO_ABRIR_ARQUIVO("<html>O arquivo <b>%s</b> está sendo utilizado por outro programa.<br>Feche-o e tente novamente.</html>"),

    MSG_GERAR_REG_ANALITICO_SUCESSO("Registro(s) Analítico(s) gerado com sucesso!"),
    MSG_ERRO_GERAR_REG_ANALITICO("Erro ao gerar registro analítico."),
    MSG_REGISTRO_NAO_SELECIONADO("Para geração dos registros analíticos do documento é necessário selecionar um registro do documento."),
    /**
     * This is the single-record confirmation. MSG_AVISO_GERACAO_AUT_TODOS_REG_ANALITICO below is
     * the all-records form with the same warning sentence after the \n.
     */
    MSG_AVISO_GERACAO_AUT_UNICO_REG_ANALITICO("Deseja que o sistema gere as informações referentes ao registro analítico referente ao documento selecionado?\nAtenção: Nem todos os campos serão gerados automaticamente, alguns campos do registro precisarão ser preechidos manualmente."),
    MSG_ITENS_NAO_ENCONTRADO("<html>Não foi possível gerar o(s) registro(s) analítico(s). <br>Os registros analíticos só podem ser gerados automaticamente nos casos em que os itens do documento são informados.</html>"),
    MSG_REGISTRO_ANALITICO_NAO_CALCULADO_NFE_EMISSAO_PROPRIA("Não é possível gerar registro analítico de Nota Fiscal Eletrônica de emissão própria."),
    MSG_AVISO_GERACAO_AUT_TODOS_REG_ANALITICO("Deseja que o sistema gere as informações referentes aos registros analíticos para o documento selecionado?\nAtenção: Nem todos os campos serão gerados automaticamente, alguns campos do registro precisarão ser preechidos manualmente."),

    /**
     * The DEB_ESP field name is written literally, and the text warns that the user must complete
     * that field by hand.
     */
    MSG_CONFIRMACAO_GERACAO_AUT_REG_APURACAO("Deseja que o sistema gere e altere as informações referentes ao registro de apuração?\nObs.: O valor do campo DEB_ESP será preenchido somente com os valores dos débitos extemporâneos e deverá ser alterado pelo usuário\npara incluir outros débitos extra-apuração, se for o caso."),
    MSG_GERAR_REG_APURACAO_SUCESSO("Registros de Apuração gerado com sucesso!"),
    MSG_ERRO_GERAR_REG_APURACAO("Erro ao gerar registro apuração."),

    /**
     * This is one long HTML text with <br> breaks. It ends with a question, so it is used as a
     * confirmation before the escrituração is closed and reopened.
     */
    MSG_ALTERAR_ESCRITURACAO_GERADA("<html>A alteração de escrituração validada, gerada para entrega, assinada, transmitida ou importada somente para visualização<br>implica em reinício do processo, sendo necessária a verificação de pendências, a regeração do arquivo para entrega e sua assinatura. <br>A escrituração será fechada e reaberta para que as alterações necessárias sejam efetuadas.Deseja Continuar?</html>"),

    MSG_USUARIO_PERMISSAO_ESCRITA("<html><b>Atenção!</b><br>É necessário que o usuário tenha permissão de escrita  no diretório onde o PVA está instalado,<br>assim como seus subdiretórios, para que seja possível utilizar o sistema.</html>"),

    MSG_SEM_PERMISSAO("<html><b>Atenção</b><br>Usuário sem permissão de escrita em instalações do Windows 7."),

    /**
     * The %s inside the parentheses takes the available version text. The paragraphs are centred
     * with align attributes, and the link is fixed.
     */
    MSG_VERSAO_PVA_ATUALIZADA("<html><p align=\"center\">Existe uma versão do SPED Fiscal PVA disponível para atualização"
            + " (Versão %s). Para realizar a </p> "
            + "<p align=\"center\"> transmissão de EFD ICMS/IPI  somente será aceita a versão mais atual disponível "
            + "no portal do SPED. </p><p align=\"center\"> "
            + "<a href=http://www.sped.fazenda.gov.br/ align=>http://www.sped.fazenda.gov.br/</a></p> "
            + "</html>"),
    /**
     * The one %s takes the current version text inside the parentheses.
     */
    MSG_VERSAO_PVA_MAIS_ATUAL("Não há versão mais atualizada do SPED Fiscal PVA (Versão %s)."),
    /**
     * The %s follows 'Sítio:' on the last line and takes the site address that was checked.
     */
    MSG_CONS_VER_PVA_ERRO("Não foi possível ativar o processo de verificação de versão atualizada do PVA. \n"
            + "Verifique se está conectado à\u00a0 internet ou tente novamente mais tarde. \n"
            + "Sítio: %s"),
    MSG_ERRO_GERACAO_ARQUIVO("Arquivo de escrituração inconsistente.\nTente gerá-lo novamente."),
    
    /**
     * This has a trailing space and no placeholder. It reports an OIE file with no signature at
     * all.
     */
    MSG_OIE_SEM_ASSINATURA("Não foi encontrada nenhuma assinatura neste arquivo de OIE e, portanto, este não pode ser importado. "),
    /**
     * The text is made only of two %s slots separated by two spaces, so all of it comes from the
     * arguments. For example, 'a' and 'b' give 'a  b'.
     */
    MSG_SUCESSO_ARQUIVOS_GERADOS_("%s  %s"),
    MSG_ESCOLHA_RECUPERAR_RECIBO("Deseja recuperar o recibo de alguma escrituração do PVA ou buscar de arquivo(atençao, esse será importado)?"),
    /**
     * This is the last constant. The semicolon ends the constant list, so new constants go before
     * it, each followed by a comma.
     */
    MSG_AVISO_APAGAR_BLOCO_B("Para alterar a UF de DF para outra, o bloco B será removido.\nTem certeza que deseja prosseguir?.");
    
    /**
     * The constructor sets this field once per constant. Nothing in this enum reassigns it,
     * although it is not declared final.
     */
    private String mensagem;

    /**
     * Enum constructors can only be private. The compiler-free rule of the language runs this once
     * per constant when the enum class is initialized, using the argument written after each name
     * above.
     */
    private MensagensSistema(String mensagem) {
        this.mensagem = mensagem;
    }

    /**
     * Returns the stored text exactly as declared, with any %s or %d placeholders still in it.
     * Filling in arguments is left to the caller.
     */
    @Override
    public String getMensagem() {
        return mensagem;
    }
    
    public String getMensagem(String parametro, List<String> parametros) {
        return "";
    }
}

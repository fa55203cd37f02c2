/*
 * Holds a fixed catalogue of user-facing message texts for formula validation, escrituração and
 * receipt file handling, backup copies, and file and directory operations. Each enum constant
 * binds one template string through the constructor, and getMensagem() hands that template back
 * unchanged, so any %s markers are still unfilled and must be replaced by the caller. Some
 * templates are plain text broken with \n. Others start with <html> and use <br> and <b>, which
 * Swing components render as formatted text instead of showing the tags.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.mensagens;

import br.gov.tordetra.comum.mensagem.IProvedorMensagem;

import java.util.List;

public enum MensagensSistema implements IProvedorMensagem
{

   /**
    * Both formula messages end in two line breaks, so any text placed after them begins after a
    * blank line.
    */
   MSG_NAO_EXISTEM_ITENS_DE_TABELA("Não existem itens de tabela na formula!\n\n"),
   MSG_NAO_EXISTEM_FUNCOES_DE_TABELA("Não existem funções na formula!\n\n"),
   MSG_SALVAR_RELATORIO(
    "Uma ou mais linhas do arquivo informado foram desprezadas durante a importação\n" +
    "E/OU Bloco Q não foi importado devido a linhas com erros.\n" +
    "Deseja exibir o relatório de visualização destas linhas?"
   ),
   /**
    * The single %s sits inside the sentence "Para %s será necessário...", so the caller supplies
    * the name of the action that requires deleting the existing escrituração.
    */
   MSG_ESCRITURACAO_EXISTE(
    "Escrituração já existe no repositório de dados do sistema. \n" +
    "Para %s será necessário excluir a escrituração existente.\n" +
    "Deseja excluir a escrituração e prosseguir? "
   ),
   MSG_VALIDACAO_FORMULA_SUCESSO("Formula validada com sucesso !"),
   MSG_FORMULA_NAO_DEFINIDA("Formula não foi definida e/ou não foi validada com sucesso."),
   /**
    * Starts with <html> so a Swing component renders it as HTML. The %s at the end receives the
    * error detail.
    */
   MSG_ERRO_GRAVANDO_COPIA_SEGURANCA("<html>Erro criando arquivo de cópia de segurança. %s"),
   MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA("<html>Erro recuperando a cópia de segurança. %s"),
   MSG_COPIA_SEGURANCA_RESTAURADA_SUCESSO("Cópia de Segurança restaurada com sucesso."),
   MSG_ARQUIVO_COPIA_SEGURANCA_CORROMPIDO("\n O arquivo da cópia de segurança foi corrompido."),
   MSG_COPIA_SEGURANCA_GERADA_SUCESSO("Cópia de Segurança gerada com sucesso."),
   MSG_COPIA_SEGURANCA_CANCELADA("Cópia de Segurança terminada.\nUma ou mais escriturações foram canceladas!"),
   /**
    * Uses <br> for its line break, because inside HTML a \n would not start a new line.
    */
   MSG_COPIA_SEGURANCA_GERADA_COM_ERROS("<html>Ocorreu um erro na geração de uma ou mais Cópias de Segurança.<br>Verifique o arquivo de log, criado dentro do diretório indicado, para detalhes.</html>"),
   MSG_RECIBO_INEXISTENTE(
    "<html> Não foi localizado o recibo da transmissão do arquivo da escrituração. <br>" +
    "O recibo deve ficar na mesma pasta do arquivo que foi transmitido.</html>"
   ),
   MSG_RECIBO_CORROMPIDO("O arquivo do recibo foi corrompido ou não é um arquivo de recibo."),
   MSG_RECIBO_ESTRUTURA_INVALIDA("Recibo Inválido \nO arquivo selecionado não corresponde a um arquivo de recibo ou sua estrutura está inválida."),
   MSG_ESCRITURACAO_INVALIDA_RECIBO(
    "Arquivo de escrituração selecionado inválido.\n" +
    "O arquivo selecionado pode estar em uma das seguintes situações:\n" +
    "Corrompido (ter assinatura, mas ter sido modificado);\n" +
    "Não conter a assinatura necessária;\n" +
    "Não ser um arquivo de escrituração."
   ),
   MSG_RECIBO_INVALIDO(
    "Recibo Inválido \n" +
    "O recibo não corresponde à Escrituração selecionada. \n" +
    "Podem ter ocorrido modificações que invalidaram o recibo ou o arquivo de Escrituração."
   ),
   MSG_CAMPO_ARQUIVO_ESCRITURACAO_VAZIO("Informe o arquivo da Escrituração fiscal a ser utilizado."),
   MSG_CAMPO_ARQUIVO_RECIBO_VAZIO("Informe o arquivo do Recibo de Transmissão a ser utilizado."),
   MSG_ARQUIVO_MODIFICADO("O arquivo da escrituração foi modificado de forma indevida."),
   /**
    * HTML variant of the missing-file message: the path given for %s is shown in bold.
    * MSG_ARQ_NAO_LOCALIZADO_SEM_HTML carries similar text without tags for places that do not
    * render HTML.
    */
   MSG_ARQ_NAO_LOCALIZADO(
      "<html>Não foi possível encontrar o arquivo:<br>" +
      "<b>%s</b>.<br>Verifique se a mídia está acessível ou se o arquivo "+
      "foi eliminado. Se for o caso, exclua a escrituração e inicie todo processo.</html>"
    ),
    /**
     * Same missing-file notice with no markup. Its single %s takes the file path inline, and it
     * leaves out the advice to delete the escrituração.
     */
    MSG_ARQ_NAO_LOCALIZADO_SEM_HTML(
       "Arquivo da escrituração não foi localizado. Não foi possível encontrar o " +
       "arquivo: %s. Verifique se a mídia está acessível ou se o arquivo foi eliminado."
    ),
    MSG_ARQUIVO_NAO_PODE_SER_LIDO("<html>O arquivo <b>'%s'</b> não pôde ser lido</html>"),
    MSG_FORMATO_ARQ_INVALIDO("Formato do arquivo de escrituração não é válido."),
    MSG_FORMATO_COPIA_SEGURANCA("Este arquivo é uma cópia de segurança e deve ser restaurado no menu Cópias de segurança."),
    MSG_ARQ_JA_EXISTE("<html>Arquivo <b>'%s'<b> já existe.<br>Deseja sobrescrevê-lo?</html>"),
    MSG_ARQUIVO_IMPOSSIVEL_SOBRESCREVER("<html><br> Não foi possível sobrescrever o arquivo <b>%s</b></html>"),
    MSG_ARQUIVO_IMPOSSIVEL_CRIAR_DIRETORIO("<html>Não foi possível criar o Diretório:<br><b>%s</b></html>"),
    MSG_ARQUIVO_DIRETORIO_NAO_EXISTE("<html>O dirétorio informado não existe:<br><b>%s</b>. Escolha um caminho de diretorio válido.</html>"),
    /**
     * Takes two %s values in order: first the file that could not be copied, then the target
     * directory.
     */
    MSG_ARQUIVO_IMPOSSIVEL_COPIAR_ARQUIVO("<html>Não foi possível copiar o arquivo:<br><br><b>%s</b><br><br>Para o diretório:<br><br><b>%s</b></html>"),

    /**
     * From here on, the templates describe formula interpretation errors. Most take the table or
     * column name in the first %s.
     */
    MSG_ERRO_QTDE_PARAMETROS_CHAVE_TABELA("Tabela: [%s] - Quantidade de parametros difere de quantidade de chaves primárias no descritor !"),
    MSG_ERRO_QTDE_PARAMETROS_MAIOR_CHAVE_TABELA("Tabela: [%s] - Quantidade de parâmetros maior que quantidade de chaves primárias no descritor !"),
    MSG_ERRO_COLUNA_NUMERICA_INVALIDA("Coluna numérica com valor [%s] é inválida !"),
    /**
     * Two placeholders: the offending parameter value comes first, then the date column it was
     * given for. MSG_ERRO_COLUNA_NAO_PERTENCE_A_TABELA, MSG_ERRO_TIPO_PARAMETRO_ITEM_INVALIDO and
     * MSG_ERRO_TIPO_PARAMETRO_ITEM_NUMERICO_INVALIDO also take two values, in the order their
     * sentences name them.
     */
    MSG_ERRO_COLUNA_DATA_INVALIDA("Parâmetro [%s] do item de tabela para a coluna [%s] tipo data é inválido !"),
    MSG_ERRO_TABELA_NAO_ENCONTRADA_NO_DESCRITOR("Tabela: [%s] não foi encontrada no descritor !"),
    MSG_ERRO_COLUNA_NAO_PERTENCE_A_TABELA("Coluna [%s] não pertence à tabela [%s] utilizada !"),
    MSG_ERRO_TIPO_PARAMETRO_ITEM_INVALIDO(
            "Parâmetro [%s] do item de tabela para a coluna [%s] é inválido !"),
    MSG_ERRO_PERIODO_NAO_INFORMADO_AO_INTERPRETADOR(
            "Tabela: [%s] - Consulta hierárquica - Período não informado ao interpretador de formulas !"),
    MSG_ERRO_PARAMETRO_FUNCAO_MES_INVALIDO(
            "Parâmetro tipo data [%s] utilizado na função MES é inválido!"),
    MSG_ERRO_PARAMETRO_FUNCAO_ANO_INVALIDO(
            "Parâmetro tipo data [%s] utilizado na função ANO é inválido!"),
    MSG_ERRO_PARAMETRO_FUNCAO_CREDITO(
            "Função CREDITO não pode conter outra função CREDITO como parâmetro!"),
    MSG_ERRO_PARAMETRO_FUNCAO_DEBITO(
            "Função DEBITO não pode conter outra função DEBITO como parâmetro!"),
    MSG_ERRO_TIPO_PARAMETRO_ITEM_NUMERICO_INVALIDO(
            "Parâmetro numérico [%s] do item de tabela para a coluna [%s] deve ser informado sem aspas !"),
    /**
     * The MSG_ERRO_DOLAR_* group covers rules for the "$" symbol, which refers to the destination
     * record. Each group member takes the column name as its only %s.
     */
    MSG_ERRO_DOLAR_REGRA_REGISTRO(
            "Coluna: [%s] - O símbolo \"$\" está sendo utilizado em regras de registro (campo de destino vazio) !"),
    MSG_ERRO_DOLAR_DESTINO_ASCENDENTE_DESCENDENTE(
            "Coluna: [%s] - Registro não faz parte da hierarquia do registro destino. O símbolo \"$\" só pode ser associado ao registro Destino, ou aos seus ascendentes ou descendentes !"),
    MSG_ERRO_DOLAR_PARAMETRO_UNICO(
            "Coluna: [%s] - No caso de referencia a registro ascendente ou ao próprio registro destino com o uso do símbolo \"$\", este deve ser o único parâmetro do item de consulta !"),
    MSG_ERRO_DOLAR_QTD_CHAVES("Coluna: [%s] - Número de campos dos itens de fórmula do registro descendente não corresponde ao número de campos das chaves de cada registro entre o registro descendente(inclusive) e o registro destino(exclusivo,  porque corresponde ao símbolo \"$\" !"),
    MSG_ERRO_DOLAR_ULTIMO_PARAMETRO("Coluna: [%s] - No caso de referencia a registro descendente com o uso do símbolo \"$\", este deve ser o último parâmetro do item de consulta !"),
    MSG_ERRO_CAMPO_INVALIDO_MESES_PERIODO("Campo [%s] invalido na tradução da função meses_periodo!"),
    /**
     * The MSG_ERRO_ARROBA_* group covers the "@" symbol, which is tied to the record being
     * processed and allowed only in SOMA_SE, CONTAR_SE and EXISTE_SE.
     */
    MSG_ERRO_ARROBA_PRIMEIRO_PARAMETRO("O símbolo \"@\" não pode ser utilizado no primeiro parâmetro de funções condicionais!"),
    MSG_ERRO_ARROBA_REGISTRO_E_ASCENDENTE("\"Tabela: [%s] - Registro não faz parte da hierarquia do registro em processamento. O símbolo \"@\" só pode ser associado ao registro em processamento ou aos seus ascendentes !"),
    MSG_ERRO_ARROBA_FUNCAO_CONDICIONAL("O símbolo \"@\" só pode ser usado nas funções condicionais SOMA_SE, CONTAR_SE e EXISTE_SE !"),
    MSG_ERRO_ARROBA_UNICO_PARAMETRO("\"Tabela: [%s] - No caso de uso do símbolo \"@\", este deve ser o único parâmetro do item de consulta. !"),

    /**
     * Consists of a single %s, so its whole text is whatever value fills it, for errors that bring
     * their own wording.
     */
    MSG_ERRO_GERAL("%s"),
    MSG_ERRO_LEITURA_FORMULA_STREAM("Erro durante a leitura da formula: %s."),
    MSG_ERRO_INESPERADO_VALIDACAO_ANTLR("Erro inesperado na validação da formula: [%s]"),
    /**
     * Two placeholders, each set off by blank lines: the expression produced by translating the
     * formula, then the error raised while running it.
     */
    MSG_ERRO_EXECUCAO_FORMULA("Ocorreu um erro na execução da expressão gerada na tradução da formula:\n\n [%s] \n\n [%s]"),
    MSG_ERRO_EXECUCAO_SQL("Erro de consulta ao banco de dados: [%s]"),
    /**
     * The only constant in this group with no placeholder, usable as-is from getMensagem().
     */
    MSG_ERRO_SISTEMA("Ocorreu um erro no sistema."),
   /**
    * The lone semicolon closes the constant list. Java requires it before the field and
    * constructor that follow, and it accepts the trailing comma before it.
    */
   ;

   
   /**
    * Set once per constant by the constructor and not reassigned anywhere in this enum.
    */
   private String mensagem;
   
   /**
    * Enum constructors run only for the constants declared above, once each, when the enum class
    * initialises.
    */
   private MensagensSistema(String mensagem) {
      this.mensagem = mensagem;
   }
   
   /**
    * Returns the stored template as written, with any %s placeholders still unfilled.
    */
   public String getMensagem()
   {
      return mensagem;
   }

   public String getMensagem(String idMsg, List<String> paramsMsg)
   {
      return "";
   }
   
}

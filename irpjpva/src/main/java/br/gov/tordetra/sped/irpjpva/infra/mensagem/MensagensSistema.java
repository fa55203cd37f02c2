/*
 * Holds the application's user-facing Portuguese messages as enum constants, each built with its
 * fixed text. A static map from each constant's name to its text is filled once, when the class
 * initializes. Callers can read the text from a constant through getMensagem(), or look it up by
 * name string through get. Texts containing %s are returned with the placeholder unfilled, so
 * callers must substitute values themselves, for example with String.format.
 */
package br.gov.tordetra.sped.irpjpva.infra.mensagem;

import br.gov.tordetra.comum.mensagem.IProvedorMensagem;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the project's message-provider interface. Only the no-argument getMensagem and the
 * static get return real message text.
 */
public enum MensagensSistema implements IProvedorMensagem {

  /**
   * Each constant's argument is stored verbatim as its message, including embedded \n line breaks
   * and escaped quotes. The constant's name is also its lookup key in get.
   */
  MSG_DIVERGENCIA_DESCRITOR_LEIAUTE("Existe divergência entre o descritor esperado e o leiaute da ECF.\nColoque a escrituração em edição e valide-a novamente.(Menu: Escrituração->Editar Escrituração)"),
  MSG_ECF_IMPORTADA_PREENCHER("A ECF foi importada com sucesso."),
  MSG_ERRO_ABRIR("Ocorreu um erro ao abrir a escrituração.\nCaso o problema persista, reinicie a aplicação."),
  /**
   * The trailing %s is left in the stored text. For example, String.format(getMensagem(),
   * "detalhe") puts "detalhe" on a fourth line after "Verifique as permissões de acesso.".
   */
  MSG_ERRO_SALVAR_CONFIGURACAO_TRANSPORTE_CA("Não foi possível salvar o arquivo de opções de configuração da escrituração.\nVerifique as permissões de acesso.\n%s"),
  MSG_ARQUIVO_CONFIGURACAO_TRANSPORTE_CA("Não foi possível carregar o arquivo de opções de configuração da escrituração.\nInstale novamente o programa."),
  MSG_SELECIONE_UMA_ESCRITURACAO_NA_ARVORE("Selecione uma escrituração na árvore."),
  /**
   * The %s directly follows the period with no separator, so any line break or spacing must come
   * from the argument itself.
   */
  MSG_ERRO_ACESSO_ECD("Ocorreu um erro durante o acesso ao arquivo da escrituração.%s"),
  /**
   * Starts with its own line break and holds one %s. Formatting it with a path "C:\\a.txt" gives
   * "\nVerifique se você possui permissão para ler o arquivo:\nC:\\a.txt".
   */
  MSG_ERRO_ACESSO_ECD_COPIAR_BD("\nVerifique se você possui permissão para ler o arquivo:\n%s"),
  MSG_PERIODO_COMPLETO("As ECDs selecionadas não compreendem todo o período selecionado. Altere suas marcações de forma que todo o período seja abrangido.\nCaso seja necessário inclua uma ou mais escriturações utilizando o botão Incluir escrituração ECD."),
  MSG_SOBREPOSICAO_ECD("Existem ECDs com períodos sobrepostos. Não é possível efetuar a recuperação de saldos. Selecione as ECDs corretas."),
  MSG_DT_FIN_IGUAL_ECD("Deve haver ECD com data final igual à data final da ECF quando esta for diferente do último dia do mês."),
  MSG_DT_INI_IGUAL_ECD("Deve haver ECD com data inicial igual à data inicial da ECF quando esta for diferente do primeiro dia do mês."),
  MSG_PERIODO_COMPLETO_ECD("Não existem ECDs na base de dados do PVA que compreendam todo o período da escrituração ECF. Caso queira importar a ECDS faltantes, feche a EFD - IRPJ abra o módulo contábil e importe as ECDs que compreendam o período da escrituração."),
  MSG_SIT_ESP_IGUAL_ECD("Deve existir somente uma situação especial no período, cujo tipo de situação especial e data final coincidam entre as escriturações ECD e ECF."),
  MSG_DESABILITA_ECD_TIPO_DIF("Esta ECD não é do tipo de escrituração (\"G\",\"R\",\"B\" ou \"S\"). Apenas os livros principais podem ser recuperados."),
  MSG_DESABILITA_ECD_SEM_ARQUIVO("Esta ECD não pode ser recuperada pois não foi localizado o arquivo assinado."),
  MSG_DESABILITA_ECD_HASH("Esta ECD não pode ser recuperada pois o arquivo está corrompido."),
  MSG_DESABILITA_ECD_NAO_ASSINADA("Esta ECD não pode ser recuperada por não estar assinada."),
  /**
   * The placeholder comes first. Formatting with "Jan" yields "Jan - Recálculo : A nova lista...",
   * so each period label gets its own line of text.
   */
  MSG_RECALCULO_PERIODO("%s - Recálculo : A nova lista de ECDs selecionadas acarretará no recálculo deste período de apuração"),
  MSG_EXCLUSAO_PERIODO("%s - Exclusão : Período será excluído."),
  MSG_SUPERPOSICAO_TRIMESTRES("Esta escrituração tem período sobreposto a alguma escrituração ECD já recuperada para outro trimestre."),
  MSG_CTA_CCUS_ECD_POSTERIOR_NAO_EXISTE_AVISO("A conta e centro de custo utilizado no registro I155 recuperado não existe no mês imediatamente posterior"),
  MSG_ECF_NAO_RECUPERA_ARBITRAMENTO("Ocorre arbitramento entre períodos tributados pelo lucro real.\nNão é possível efetuar o cálculo automático das contas para os períodos de apuração fiscal."),
  MSG_INCLUIR_ECD_TODAS_OK("Os arquivos selecionados foram incluídos na lista de ECDs candidatas a recuperação"),
  /**
   * This text and the next one end in "\n%s", so the substituted detail appears on its own line
   * below the summary sentence.
   */
  MSG_INCLUIR_ECD_NENHUMA_OK("Nenhum dos arquivos selecionados foi incluído na lista de ECDs candidatas a recuperação.\n%s"),
  MSG_INCLUIR_ECD_ALGUMAS_OK("Alguns dos os arquivos selecionados não foram incluídos na lista de ECDs candidatas a recuperação.\n%s"),
  MSG_INCLUIR_ECD_VERIFIQUE_CONDICOES_BASICAS("Verifique se são realmente arquivos de escrituração contábil, assinadas, ainda não incluídas\ne se atendem as precondições: Mesmo CNPJ básico e sobreposição de período com a ECF."),
  MSG_NAO_PERMITE_RECUPERACAO("Esta escrituração ECF não possui períodos passíveis de recuperação."),
  MSG_MARCA_ECD("ECD já recuperada anteriormente. Desmarcar esta ECD implica em exclusão na base e pode alterar dados calculados anteriormente."),
  MSG_EXCLUSAO_ECD("ECD será excluída da ECF."),
  MSG_SELECIONAR_ECD_VALIDAS_PERIODO("Selecione ECDs válidas para o período."),
  MSG_SOBREPOSICAO_REPLICACAO_ECD("Os dados atuais do mapeamento e balanço e/ou DRE serão sobrepostos. Confirma a sobreposição?"),
  MSG_BLOCO_E_NAO_GERADO("Os períodos da ECF e da ECD não correspondem exatamente.\nO balanço e a DRE (Bloco E) não foram gerados.\nO bloco K deverá ser preenchido por meio de edição e/ou importação."),
  MSG_SUCESSO_REPLICACAO("Dados de ECDs recuperados com sucesso.\nAs ECD´s podem não ser suficientes para o preenchimento das informações tributárias.\nAssim, é responsabilidade do contribuinte revisar e complementar essas informações caso seja necessário,\nespecialmente o balanço e/ou DRE que podem ter sido automaticamente gerados."),
  MSG_SUCESSO_RECUPERACAO_ECF("Recuperação da ECF anterior efetuada com sucesso."),
  MSG_ERRO_RECUP_ECF("Houve um erro no armazenamento dos dados da ECF anterior. Reinicie a aplicação e tente novamente."),
  MSG_ERRO_CARREGAR_TABELA_DINAMICA("Erro ao carregar dados para a tabela dinâmica %s."),
  MSG_SELECIONAR_CONTA("Selecione uma conta"),
  MSG_SELECIONAR_CENTRO_CUSTOS("Selecione um centro de custos"),
  /**
   * Three %s placeholders are filled in order. The second sits directly after "conta" with no
   * space. Formatting with ("123", " código", "456") gives "...código 123 para a conta código
   * 456?".
   */
  MSG_EXCLUIR_MAPEAMENTO("Tem Certeza de que deseja excluir o mapeamento\nda conta referencial código %s para a conta%s %s?"),
  MSG_EXCLUIR_MAPEAMENTOS("Tem Certeza de que deseja excluir todos os mapeamentos\nda conta referencial código %s para a conta código %s?"),
  MSG_CALCULO_BALANCO_DRE("Em caso de importação do bloco J ou K o balanço e a demonstração do exercício serão calculados.\nCaso haja dados anteriormente preenchidos, eles serão apagados."),
  MSG_EXCLUSAO_RELACIONAMENTO("Deseja alterar o relacionamento atual de '%s' para '%s'?\nConfirma a alteração de relacionamento?\nOs dados do relacionamento atual serão excluídos."),
  /**
   * Ends with a colon and a space and has no %s, so String.format adds nothing. Any error detail
   * has to be concatenated after the text.
   */
  MSG_ERRO_FORMULA("Contacte a Receita Federal. Erro de fórmula: "),
  MSG_SEM_BALANCO_SUSPENSAO("Escrituração não possui balanço de suspensão e redução."),
  MSG_SEM_BALANCO_SUSPENSAO_ULTIMO_PERIODO("Último mês tributado com o lucro real não possui balanço de suspensão e redução."),
  MSG_CONFIRMAR_COPIA_BALANCO("Os dados do balanço de suspensão e redução do último período de apuração serão copiados para o período de apuração Anual.\nA confirmação da copia apagará definitivamente todos os dados do Balanceamento, do Balanço e da DRE do período de apuração anual.\nConfirma a cópia do balanço e da DRE?"),
  /**
   * Same text as MSG_COPIA_PARTEB_ELALUR_ELACS_COM_SUCESSO. Because the map is keyed by constant
   * name, both keep separate entries and neither overwrites the other.
   */
  MSG_COPIA_BALANCO_COM_SUCESSO("Cópia efetuada com sucesso."),
  MSG_ERRO_IMPORTAR("Escrituração não foi importada. O arquivo contém erro de estrutura."),
  MSG_ERRO_Y800_ASSINADA("O registro Y800 não foi importado corretamente pois possui arquivo RTF inválido.\nOs demais registros foram importados corretamente."),
  MSG_ERRO_CRITICO_INICIALIZACAO("Ocorreu uma falha crítica na aplicação. O PVA será fechado automaticamente. Aguarde alguns minutos e abra novamente"),
  MSG_CONFIRMAR_COPIA_LANCAMENTO("Os lançamentos e seus relacionamentos com contas da parte B e conta contábil serão copiados do e-Lalur para o e-Lacs.\nA copia não ocorrerá para os lançamentos que já possuam valores no e-lacs.\nConfirma a cópia dos lançamentos do e-Lalur para o e-Lacs?"),
  MSG_COPIA_LANCAMENTOS_ELALUR_ELACS_COM_SUCESSO("Foram copiados %s lançamentos do LALUR para o LACS com sucesso."),
  MSG_SEM_REGISTROS("Nenhum registro foi copiado.\nNão foram identificados registros no LALUR ou os registros já existiam no LACS."),
  MSG_CONFIRMAR_COPIA_PARTEB_ELALUR_ELACS("As contas da parte B serão copiados do e-Lalur para o e-Lacs.\nA cópia não ocorrerá para contas que já existam no e-lacs.\nConfirma a cópia da Parte B do e-Lalur para o e-Lacs?"),
  MSG_COPIA_PARTEB_ELALUR_ELACS_COM_SUCESSO("Cópia efetuada com sucesso."),
  MSG_SELECAO_CONTAS_MULTIPLOS_CENTROS_DE_CUSTO("Deseja (des)selecionar também todos os centros de custo desta conta?"),
  MSG_SELECIONE_SCP_TRANSMISSAO("Selecione a(s) SCPs para transmissão."),
  MSG_INSTAL_RECNET_ECF("Não foi localizada a instalação do Receitanet. \nPara que seja feita a transmissão do arquivo de escrituração contábil fiscal (ECF)\né necessário existir uma instalação prévia do Receitanet."),
  MSG_INFORMACAO_INCORRETA_RECEITANET("Informações de transmissão Receitanet ou Server incorretas."),
  MSG_ERRO_TRANSMISSAO_GENERICO("Erro na transmissão: %s"),
  MSG_RECIBO_NAO_RECUPERADO("O recibo desta escrituração não foi localizado nas bases da receita. Certifique-se que a escrituração não foi alterada. Utilize o receitanet BX para baixar as escriturações já transmitidas."),
  MSG_RECIBO_RECUPERADO("O recibo desta escrituração foi armazenado na pasta <%s>.\nDeseja visualizá-lo?"),
  MSG_ERRO_RECEITANET_RECUPERAR_RECIBO("O recibo da escrituração não pode ser recuperado devido a erro encontrado pelo ReceitaNet descrito abaixo:\n%s"),
  /**
   * The whole message is one placeholder, so the formatted result is exactly the argument passed
   * in.
   */
  MSG_ERRO_RECUPERAR_RECIBO("%s"),
  MSG_JSON_PARSE_ERROR("Problema de comunicação do PVA com o Server (JSon parsing). \n Entre em contato com a Receita Federal."),
  MSG_ARQUIVO_COMPLEMENTAR_NAO_LOCALIZADO("Não foi localizado o arquivo complementar\n(autenticação/notificação/desautenticação) do arquivo da escrituração contábil."),
  MSG_ARQUIVO_COMPLEMENTAR_CORROMPIDO("O arquivo complementar foi corrompido ou não é um arquivo complementar."),
  MSG_TABELA_EXTERNA_CORROMPIDA("A tabela externa foi corrompida."),
  MSG_REINICIAR_PVA("O PVA será fechado.\nAguarde alguns instantes e reabra-o novamente."),
  MSG_ERRO_INTEGRIDADE_TABELAS_REINSTALAR("As tabelas externas estão corrompidas. Reinstale o aplicativo."),
  MSG_APAGAR_V("Se o campo IND_DEREX for alterado para \"Não\", o registro V010 (e seus filhos, se existirem) serão apagados quando esta alteração for salva.\nDeseja prosseguir mesmo assim?"),
  /**
   * Two placeholders, filled in order: the field name first, then the new value shown inside
   * quotes.
   */
  MSG_APAGAR_W("Se o campo %s for alterado para \"%s\", o registro W100\n(e seus filhos, se existirem) e os registros W300 serão apagados quando esta alteração for salva.\nDeseja prosseguir mesmo assim?"),
  MSG_APAGAR_W200("Se esta alteração for feita, os registros W200\ne seus filhos serão apagados quando esta alteração for salva.\nDeseja prosseguir mesmo assim?"),
  /**
   * Three placeholders, in order: field name, new value, and the list of records to be deleted.
   */
  MSG_APAGAR_REGISTRO("Se o campo %s for alterado para \"%s\", o(s) registro(s) %s\ne seus filhos, se existirem, serão apagados quando esta alteração for salva.\nDeseja prosseguir mesmo assim?"),
  MSG_CONFIRMAR_ALTERACAO_DE_ESTRUTURA("Existem informações que serão apagadas (%s). Deseja continuar?"),
  MSG_CONFIRMAR_SOBREPOSICAO_M010("Há contas da parte B recuperadas que já existem no registro M010. Deseja sobrepor?"),
  MSG_Y800_INVALIDO("Um ou mais arquivos RTF não foram\narmazenado por possuir conteúdo inválido."),
  MSG_Y800_TAMANHO("O arquivo selecionado excedeu o tamanho permitido.\nDiminua ou divida em arquivos menores."),
  MSG_Y800_NAO_RTF("Arquivo não é um RTF."),
  MSG_Y800_INCLUIR_ARQUIVO("Inclua um arquivo RTF antes de salvar."),
  MSG_DIRETORIO_INVALIDO("Diretório não encontrado ou sem permissão de escrita."), 
  MSG_DIRETORIO_TEMPORARIO_INVALIDO("Diretório temporário '%s' necessário a impressão do relatório não encontrado ou sem permissão de escrita.\nEfetue a criação do diretório ou ajuste sua persmissão."),
  MSG_RECIBO_INEXISTENTE_RELAT_PASTAS_E_FICHAS_ESCRITURACAO("Recibo da transmissão do arquivo da escrituração [%s] não encontrado. O recibo deve ficar na mesma pasta do arquivo que foi transmitido.\nRelatório não pode ser emitido."),
  MSG_RECIBO_INEXISTENTE_RELAT_PASTAS_E_FICHAS("Recibo da transmissão do arquivo da escrituração não encontrado. O recibo deve ficar na mesma pasta do arquivo que foi transmitido.\nRelatório não pode ser emitido."),
  MSG_ERRO_IMPRESSAO_ARQUIVO("Erro ao processar a impressão do relatório"),
  MSG_ERRO_INTEGRIDADE_GERACAO_ARQUIVO("O arquivo gerado é inconsistente.\nValide novamente a escrituração. Caso o problema continue, entre em contato com a RFB."),
  MSG_ESCRITURACAO_COLOCAR_EM_EDICAO("Esta escrituração já existe no sistema e seu estado não permite importação.\nAcesse a função \"Editar Escrituração\" no menu \"Escrituração\" e depois proceda a importação."),
  MSG_LEIAUTE_INCORRETO("O leiaute do arquivo está incorreto.\nFavor verificar se existe nova versão do PGE."),
  MSG_VISUALIZAR_AVISOS_IMPORTACAO("Uma ou mais linhas do arquivo informado foram desprezadas durante a importação\nE/OU Bloco Q não foi importado devido a linhas com erros.\nDeseja exibir o relatório de visualização destas linhas?"),
  MSG_ARQ_NAO_ENCONTRADO_RECNET("Há um problema na instalação do Receitanet; favor reinstalar."),
  /**
   * The comma before the semicolon is legal Java and ends the constant list. New constants can be
   * added before the semicolon without touching it.
   */
  MSG_W300_TAMANHO_MAXIMO("O campo \"Observação\" ultrapassou o tamanho máximo. Reduza-o para que o registro não possa ser salvo."),;

	/**
	 * Keys are the exact, case-sensitive constant names and values are the unformatted texts. It
	 * is written only by the static initializer below and read only by get.
	 */
	private static final Map<String, String> MensagensMap = new HashMap<String, String>();

	static {
		// EnumSet.allOf visits every constant in declaration order. Names are unique within an
		// enum, so each put adds a new key, and the map ends with one entry per constant.
		for (MensagensSistema ms : EnumSet.allOf(MensagensSistema.class)) {
			MensagensMap.put(ms.name(), ms.getMensagem());
		}
	}

	/**
	 * Assigned once by the constructor. No code here changes it afterwards, so the text a constant
	 * returns stays fixed for the life of the program.
	 */
	private String mensagem;

	/**
	 * Runs once per constant during class initialization, storing the text passed in the
	 * constant's declaration.
	 */
	private MensagensSistema(String mensagem) {
		this.mensagem = mensagem;
	}

	@Override
	public String getMensagem() {
		return mensagem;
	}

	@Override
	public String getMensagem(String idMsg, List<String> paramsMsg) {
		return "";
	}

	/**
	 * Lookup is an exact match on the constant name. get("MSG_REINICIAR_PVA") returns that
	 * constant's text, while get("msg_reiniciar_pva"), any unknown name or null returns null, so
	 * callers must handle a null result. The text comes back unformatted, so placeholders still
	 * need substitution.
	 */
	public static String get(String chave) {
		return MensagensMap.get(chave);
	}

}

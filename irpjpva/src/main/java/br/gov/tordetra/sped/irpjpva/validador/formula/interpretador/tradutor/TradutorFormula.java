package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.DestinoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Parametro;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Query;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.ETipoFuncao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.Funcao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.FuncaoTipoItem;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.mensagens.MensagensSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Responsável por identificar as partes das fórmulas, se estas são funções ou campos (tabela:coluna).
 * Tanto as funções quanto os itens são traduzidos e substituídos na fórmula, que é então convertida para a sintaxe do script.
 *
 */
public class TradutorFormula implements ITradutorFormula{
    /**
     * Keywords emitted by converterSintaxeJava, or searched for while it rewrites the VEP syntax
     * of SE and CASO into script syntax.
     */
    private static final String COMANDO_SWITCH = "switch";

    private static final String COMANDO_CASE = "case";

    private static final String ABRE_CHAVE = "{";

    private static final String DOIS_PONTOS = ":";

    private static final String ABRE_PARENTESES = "(";

    private static final String FECHA_PARENTESES = ")";

    private static final String COMANDO_ENTAO = "entao";

    private static final String COMANDO_SENAO = "senao";

    private static final String FECHA_CHAVE = "}";

    private static final String PONTO_E_VIRGULA = ";";

    private static final String VIRGULA = ",";

    private static final String RETORNO_IGUAL = "retorno=";

    private static final String COMANDO_SE = "se";

    private static final String OPERADOR_EM = "in";

    /**
     * Created lazily by getSingleton on the first call and then reused by every later call.
     */
    private static TradutorFormula singleton;

    /**
     * @return Retorna a unica instancia da classe TradutorFormula
     */
    public static TradutorFormula getSingleton() {
        if (singleton == null) {
            singleton = new TradutorFormula();
        }
        return singleton;
    }

    @Override
    public void traduzir(Formula formula, IPersistencia persistencia, DescritorEscrituracao descritor, SessaoVep sessao, FabricaObjetosVep fabricaObjetos) throws InterpretadorFormulaException {
        // A plain formula has no enclosing conditional function, so items without their own
        // function stay without one.
        traduzir(formula, null, persistencia, descritor, sessao, fabricaObjetos);
    }

    @Override
    public void traduzirCondicao(Formula formula, FuncaoTipoItem funcaoOriginal, IPersistencia persistencia, DescritorEscrituracao descritor, SessaoVep sessao, FabricaObjetosVep fabricaObjetos) throws InterpretadorFormulaException {
        // Used for the condition of a conditional function; items without their own function get
        // funcaoOriginal as their function.
        traduzir(formula, funcaoOriginal, persistencia, descritor, sessao, fabricaObjetos);
    }

    /**
     * Traduz os campos e as funções identificados na fórmula e monta a fórmula traduzida, utilizada na execução pela Engine do Script
     *
     * @param formula
     * @param funcaoOriginal
     * @param persistencia
     * @param descritor
     * @param sessao
     * @param fabricaObjetos
     * @throws InterpretadorFormulaException
     */
    public void traduzir(Formula formula, FuncaoTipoItem funcaoOriginal, IPersistencia persistencia, DescritorEscrituracao descritor, SessaoVep sessao, FabricaObjetosVep fabricaObjetos) throws InterpretadorFormulaException {
        // Both the raw text and the validated text must be non-empty. The validated text is the
        // base for every later substitution. A null or empty value in either one ends in
        // InterpretadorFormulaException.
        if (formula.getTexto() != null && !formula.getTexto().isEmpty() && formula.getFormulaValidada() != null && !formula.getFormulaValidada().isEmpty()) {
            // Each item and function must point back to this formula before translation.
            // validarDolar reads the destination through item.getFormula().
            for (Item i : formula.getItens()) {
                i.setFormula(formula);
            }

            for (Map.Entry<String, Funcao> e : formula.getFuncoes().entrySet()) {
                if (e.getValue() instanceof FuncaoTipoItem) {
                    FuncaoTipoItem funcao = (FuncaoTipoItem) e.getValue();

                    for (Item i : funcao.getItens()) {
                        i.setFormula(formula);
                        // An item inside a FuncaoTipoItem keeps that function, so its own function
                        // is used instead of funcaoOriginal.
                        i.setFuncaTipoItem(funcao);
                    }
                } else {
                    e.getValue().setFormula(formula);
                }
            }

            final ITradutorItem tradutorItem = new TradutorItem(persistencia, descritor, formula.getPeriodo(), sessao, fabricaObjetos);

            List<Item> itensComParametroExpressao = new ArrayList<>();

            Map<Item, Query> queriesMap = new HashMap<>();

            // Traduz todos os campos da Formula
            for (Item item : formula.getItens()) {
                // An item whose parameter is itself a function can only be translated after the
                // functions have values. It is set aside for the second pass below.
                if (item.contemParametroFuncao()) {
                    itensComParametroExpressao.add(item);
                    continue;
                }

                if (item.getFuncaoTipoItem() == null) {
                    item.setFuncaTipoItem(funcaoOriginal);
                }

                tradutorItem.traduzir(item);

                // The query is kept per item, so its value can be substituted twice: once into the
                // formula object and once into formulaFinal.
                queriesMap.put(item, item.getQuery());
            }

            // Substitui na fórmula cada item de tabela pelo valor da sua query
            for (Map.Entry<Item, Query> entry : queriesMap.entrySet()) {
                Item itemTabela = entry.getKey();

                if (itemTabela.getFuncaoTipoItem() == null) {
                    itemTabela.setFuncaTipoItem(funcaoOriginal);
                }

                Query query = entry.getValue();

                // Items must be resolved in the formula object before traduzirFuncoes runs, so
                // functions that reference these items see the resolved values.
                formula.substituirItemTabela(itemTabela.getTexto(), query.getValor());
            }

            Map<String, Funcao> funcoesMap = formula.getFuncoes();

            // Traduzir as funções
            final ITradutorFuncao tradutorFuncao = new TradutorFuncao(persistencia, descritor, formula.getPeriodo(), formula.getDestino(), sessao, fabricaObjetos);

            // Must run after the simple items and before the deferred ones. Deferred items take
            // their parameter values from function values set here.
            tradutorFuncao.traduzirFuncoes(formula);

            // Traduz todos os parâmetros providos por função dos campos que ainda não foram traduzidos
            for (Item item : itensComParametroExpressao) {
                // An item that is the first item of a FuncaoTipoItem was already resolved as part
                // of that function. Translating it again here would be redundant.
                if (itemParametroDeFuncao(item, formula.getFuncoesList())) {
                    continue; // Já foi processado, ou seja, ele é um parâmetro da função.
                }

                for (Parametro param : item.getParams()) {
                    for( Map.Entry<String, Funcao> entry : funcoesMap.entrySet()) {
                        Funcao funcao = entry.getValue();

                        // A parameter is matched to a function by exact text, so only a parameter
                        // written exactly as the function text receives its value.
                        if (param.getTexto().equals(funcao.getTexto())) {
                            param.setValor(funcao.getValor());
                        }
                    }
                }

                if (item.getFuncaoTipoItem() == null) {
                    item.setFuncaTipoItem(funcaoOriginal);
                }

                tradutorItem.traduzir(item);
            }

            // Substitui o item pela query
            String formulaFinal = new String(formula.getFormulaValidada());

            for (Item item : itensComParametroExpressao) {
                if (item.getFuncaoTipoItem() == null) {
                    item.setFuncaTipoItem(funcaoOriginal);
                }

                if (itemParametroDeFuncao(item, formula.getFuncoesList())) {
                    continue; // Já foi processado, ou seja, ele é um parâmetro da função.
                }

                // String.replace swaps every occurrence, so an item written several times in the
                // formula is replaced everywhere.
                formulaFinal = formulaFinal.replace(item.getTexto(), item.getQuery().getValor());
            }

            // Devem ser substituídas depois de todos os parâmetros já terem tido suas queries definidas, assim como todas funções tiverem seus valores definidos
            for (Funcao funcao : formula.getFuncoesList("D")) {
                // Functions are replaced by getTextoCondicaoFormula, not by their plain text. Only
                // the list selected by "D" is replaced here.
                formulaFinal = formulaFinal.replace(funcao.getTextoCondicaoFormula(), funcao.getValor());
            }

            // Substitui o item pela query
            for (Map.Entry<Item, Query> entry : queriesMap.entrySet()) {
                Item item = entry.getKey();
                Query query = entry.getValue();

                if (item.getFuncaoTipoItem() == null) {
                    item.setFuncaTipoItem(funcaoOriginal);
                }

                // Plain items are replaced last. They may still appear in formulaFinal after the
                // function texts were swapped for their values.
                formulaFinal = formulaFinal.replace(item.getTexto(), query.getValor());
            }


            // A formula counts as SE only if it contains both an opening "SE"/"se" and a closing
            // "FIM_SE"/"fim_se". A bare "se" inside another word is not enough. CASO follows the
            // same rule with FIM_CASO.
            boolean isComandoSE = (formulaFinal.indexOf(COMANDO_SE.toUpperCase()) != -1 || formulaFinal.indexOf(COMANDO_SE) != -1)
                    && (formulaFinal.indexOf("FIM_SE") != -1 || formulaFinal.indexOf("fim_se") != -1);

            boolean isComandoCASO = (formulaFinal.indexOf("CASO") != -1 || formulaFinal.indexOf("caso") != -1)
                    && (formulaFinal.indexOf("FIM_CASO") != -1 || formulaFinal.indexOf("fim_caso") != -1);

            if (isComandoSE || isComandoCASO) {
                // Only conditional formulas get the keyword rewrite. A plain arithmetic formula
                // reaches the comma handling unchanged.
                formulaFinal = converterSintaxeJava(formulaFinal);
            }

            // Ajusta o "," como "." para decimais
            formulaFinal = formulaFinal.replace(",", ".");

            /*
             * Os campos que consistem em uma lista de itens são então adequados e marcados para
             * utilizar um operador IN com in{_20.29.1.01_;_20.29.1.02_;_20.29.1.03_}
             */
            formulaFinal = tratarItensOperadorEm(formulaFinal);

            // Substituted values can produce doubled signs, e.g. "a - -3" after replacing an item
            // by a negative value. Both "--" and "++" collapse to a single "+".
            formulaFinal = formulaFinal.replace("--", "+");
            formulaFinal = formulaFinal.replace("++", "+");

            formula.setFormulaTraduzida(formulaFinal.toString());

            // These flags tell the caller whether the translated text is a script block that sets
            // retorno, or a plain expression.
            formula.setComandoSE(isComandoSE);
            formula.setComandoCASO(isComandoCASO);
        } else {
            throw new InterpretadorFormulaException(MensagensSistema.MSG_FORMULA_NAO_DEFINIDA.getMensagem());
        }
    }

    /**
     * Regras para o uso do operador $ (dolar): Somente deve ser usado quando o registro
     * for ascendente ou descendente do registro do campo destino, ou quando for o mesmo
     * registro e aí deve ter somente um parâmetro; Quando o uso do $ é para um registro
     * descendente, ele deve ser o ÚLTIMO parâmetro do campo; Quando o registro
     * for ascendente, o número de chaves resultantes no campo deve ser igual a quantidade
     * de registros relacionados entre o destino e a origem.
     *
     * @param item       Item a ser validado
     * @param descritor
     */
    public static void validarDolar(Item item, DescritorEscrituracao descritor) {
        // The destination comes from the item's formula, so setFormula must already have run for
        // this item.
        DestinoFormula destino = item.getFormula().getDestino();

        MetadadosRegistro metadadosRegistroItem = descritor.getMetadadosRegistro(item.getTabela());
        MetadadosRegistro metadadosRegistroDestino = destino.getRegistro().getMetadadosRegistro();

        // The item's record must be the destination record, an ascendant of it, or a descendant of
        // it. Any other relation is rejected.
        if (!metadadosRegistroItem.getId().equals(metadadosRegistroDestino.getId()) && !metadadosRegistroItem.isAscendente(metadadosRegistroDestino) && !metadadosRegistroDestino.isAscendente(metadadosRegistroItem)) {
            String msg_excecao = String.format(MensagensSistema.MSG_ERRO_DOLAR_DESTINO_ASCENDENTE_DESCENDENTE.getMensagem(), item.getColuna());
            throw new InterpretadorFormulaException(msg_excecao);
        }

        // This branch is reached when the item's record is a descendant of the destination, or
        // when there is exactly one parameter. Every other case, such as a same-record item with
        // several parameters, fails with MSG_ERRO_DOLAR_PARAMETRO_UNICO.
        if ((!metadadosRegistroItem.isAscendente(metadadosRegistroDestino) && !metadadosRegistroItem.getId().equals(metadadosRegistroDestino.getId())) || item.getParams().size() == 1) {
            if (metadadosRegistroDestino.isAscendente(metadadosRegistroItem)) {
                // Every parameter except the last is checked, because for a descendant record "$"
                // may appear only in the last position.
                for (int i = 0; i < item.getParams().size() - 1; i++) {
                    if ("$".equals(item.getParams().get(i).getTexto())) {
                        String msg_excecao = String.format(MensagensSistema.MSG_ERRO_DOLAR_ULTIMO_PARAMETRO.getMensagem(), item.getColuna());
                        throw new InterpretadorFormulaException(msg_excecao);
                    }
                }
            }

            if (metadadosRegistroDestino.isAscendente(metadadosRegistroItem)) {
                String[] chave = metadadosRegistroItem.getChave();

                int qtdChavesCalculado = chave == null ? 0 : chave.length;

                MetadadosRegistro metadadosRegistroPai = metadadosRegistroItem.getMetadadosRegistroPai();

                // The walk goes up from the item's parent, adding each record's key count, until
                // it reaches the destination record.
                while (!metadadosRegistroPai.getId().equals(metadadosRegistroDestino.getId())) {
                    chave = metadadosRegistroPai.getChave();

                    qtdChavesCalculado += chave == null ? 0 : chave.length;

                    metadadosRegistroPai = metadadosRegistroPai.getMetadadosRegistroPai();
                }

                // Para essa contagem, está considerando o registro do item como chave também!
                qtdChavesCalculado++;

                if (item.getParams().size() != qtdChavesCalculado) {
                    String msg_excecao = String.format(MensagensSistema.MSG_ERRO_DOLAR_QTD_CHAVES.getMensagem(), item.getColuna());
                    throw new InterpretadorFormulaException(msg_excecao);
                }
            }

        } else {
            String msg_excecao = String.format(MensagensSistema.MSG_ERRO_DOLAR_PARAMETRO_UNICO.getMensagem(), item.getColuna());
            throw new InterpretadorFormulaException(msg_excecao);
        }
    }

    /**
     * Regras para o uso do operador @ dentro de condicionais (soma se, contar se, existe se)
     * 		- Somente pode ser usado em funções condicionais
     * 		- A tabela deve ser ascendente da tabela do campo da função
     * 		- Ou o campo deve estar no mesmo registro da função
     *
     * @param item Item a ser validado
     */
    public static void validarArroba(Item item, FuncaoTipoItem funcaoTipoItem, DescritorEscrituracao descritor) {
        // A null function means "@" was used outside any function. This raises the same error as a
        // non-conditional function.
        if (funcaoTipoItem == null) {
            String msg_excecao = String.format(MensagensSistema.MSG_ERRO_ARROBA_FUNCAO_CONDICIONAL.getMensagem(), item.getTabela());
            throw new InterpretadorFormulaException(msg_excecao);
        } else {
            // Only SOMA_SE, EXISTE_SE and CONTAR_SE accept "@".
            if (!funcaoTipoItem.getTipo().equals(ETipoFuncao.SOMA_SE) && !funcaoTipoItem.getTipo().equals(ETipoFuncao.EXISTE_SE) && !funcaoTipoItem.getTipo().equals(ETipoFuncao.CONTAR_SE)) {
                String msg_excecao = String.format(MensagensSistema.MSG_ERRO_ARROBA_FUNCAO_CONDICIONAL.getMensagem(), item.getTabela());
                throw new InterpretadorFormulaException(msg_excecao);
            }
        }

        // The function's own record is taken from its first item. That item is the function's
        // field.
        MetadadosRegistro mrItemFuncao = descritor.getMetadadosRegistro(funcaoTipoItem.getItem(0).getTabela());
        MetadadosRegistro mrItemCondicaoFuncao = descritor.getMetadadosRegistro(item.getTabela());

        if (!mrItemCondicaoFuncao.getId().equals(mrItemFuncao.getId())
                && !mrItemCondicaoFuncao.isAscendente(mrItemFuncao)) {
            String msg_excecao = String.format(MensagensSistema.MSG_ERRO_ARROBA_REGISTRO_E_ASCENDENTE.getMensagem(), item.getTabela());
            throw new InterpretadorFormulaException(msg_excecao);
        }

        // The column is upper-cased before the lookup, so a column written in lower case in the
        // formula still matches the metadata. A null column skips this check.
        if (item.getColuna() != null && mrItemCondicaoFuncao.getMetadadosCampo(item.getColuna().toUpperCase()) == null) {
            String msg_excecao = String.format(MensagensSistema.MSG_ERRO_COLUNA_NAO_PERTENCE_A_TABELA.getMensagem(), item.getColuna(), item.getTabela());
            throw new InterpretadorFormulaException(msg_excecao);
        }
    }

    /**
     * Verifica se o item é parâmetro de alguma função na formula.
     * Se não for, então deve ser tratado primeiro, caso contrário, no momento de resolver uma função condicional, o valor do item que é parâmetro dessa função não está resolvido.
     *
     * @param item Item a ser verificado.
     * @param todasFuncoes Funções da formula.
     * @return true caso seja parâmetro da função no item, caso contrário false.
     */
    private boolean itemParametroDeFuncao(Item item,  List<Funcao> todasFuncoes) {
        boolean ehParametro = false;

        for( Funcao f : todasFuncoes) {
            // Only the first item of each FuncaoTipoItem is compared, by exact text.
            if (f instanceof FuncaoTipoItem && item.getTexto().equals(((FuncaoTipoItem) f).getItem(0).getTexto())) {
                ehParametro = true;
                break;
            }
        }

        return ehParametro;
    }

    /**
     * Converte fórmulas escritas usando a sintaxe própria da VEP para a sintaxe do script.
     *
     * @param formula fórmula a ser convertida
     * @return fórmula na sintaxe do script
     */
    private String converterSintaxeJava(String formula) {
        // Variável que armazenará o resultado das instruções caso e senão.
        formula = "var ".concat(RETORNO_IGUAL).concat("0").concat(PONTO_E_VIRGULA).concat(formula);

        // Substituir FIM_CASO por ;}
        formula = formula.replace("FIM_CASO", PONTO_E_VIRGULA + FECHA_CHAVE);

        formula = formula.replace("fim_caso", PONTO_E_VIRGULA + FECHA_CHAVE);

        // Substituir CASO_CONTRARIO por default:
        formula = formula.replace("CASO_CONTRARIO", "default" + DOIS_PONTOS);

        formula = formula.replace("caso_contrario", "default" + DOIS_PONTOS);

        // Substituir CASO por switch
        formula = formula.replace("CASO", COMANDO_SWITCH);

        formula = formula.replace("caso", COMANDO_SWITCH);

        // Inserir { em todas ocorrências de switch
        formula = inserirChaveEmSwitch(formula);

        // Substituir FIM_IGUAL por ;break;
        formula = formula.replace("FIM_IGUAL", PONTO_E_VIRGULA + "break" + PONTO_E_VIRGULA);

        formula = formula.replace("fim_igual", PONTO_E_VIRGULA + "break" + PONTO_E_VIRGULA);

        // Substituir IGUAL por case
        formula = formula.replace("IGUAL", COMANDO_CASE);

        formula = formula.replace("igual", COMANDO_CASE);

        // Inserir : em todas ocorrências de case
        formula = inserirDoisPontosERetornoEmCase(formula);

        //// Trata o operador "IN"
        // Substitui "IN" por "in"
        formula = formula.replace("IN", OPERADOR_EM);

        formula = inserirChaveEmOperadorEm(formula);

        //// Lida com as instruções Se, SenaoSe, senao, fim_se

        // ## simboliza o "se"
        formula = formula.replace("SENAOSE", PONTO_E_VIRGULA + "} el##" + " { if");

        formula = formula.replace("ENTAOSE", "{ if");

        formula = formula.replace("senaose", PONTO_E_VIRGULA + "} el##" + " { if");

        formula = formula.replace("entaose", "{ if");

        // "senao" e "entao" apenas estão substituidos para facilitar o processo
        formula = formula.replace("SENAO", COMANDO_SENAO);

        formula = formula.replace("ENTAO", COMANDO_ENTAO);

        // Inserir os { e retorno= em todos entao senao do comando SE apenas, contidos na fórmula
        formula = substituirPorChaveERetorno(formula, COMANDO_SENAO);

        formula = substituirPorChaveERetorno(formula, COMANDO_ENTAO);

        // Palavra reservada que contém "se"
        formula = formula.replace("false", "fal##");

        // FIM COMANDO SE
        // Substitui o "FIM_SE" por ;}
        formula = formula.replace("FIM_SE", PONTO_E_VIRGULA + FECHA_CHAVE);

        formula = formula.replace("fim_se", PONTO_E_VIRGULA + FECHA_CHAVE);

        // Convertendo o case por ESAC
        formula = formula.replace(COMANDO_CASE, "ESAC");

        // Altera "_SE" para "#CONDICIONAL#" base devido ao comando "SE"
        formula = formula.replace("_SE", "#CONDICIONAL#");

        // Palavra reservada que contém "se"
        formula = formula.replace("false", "fal##");

        // Substitui "SE" por "if"
        formula = formula.replace(COMANDO_SE.toUpperCase(), "if");

        // Replaces every remaining lower-case "se", so any other word containing "se" must already
        // be hidden by "##", ESAC or "#CONDICIONAL#".
        formula = formula.replace(COMANDO_SE, "if");

        // Substitui "##" por "se"
        formula = formula.replace("##", "se");

        // Substitui ESAC por case
        formula = formula.replace("ESAC", COMANDO_CASE);

        // Substitui "#CONDICIONAL#" por _SE
        formula = formula.replace("#CONDICIONAL#", "_SE");

        return formula;
    }

    /**
     * Insere a palavra reservada retorno= em todos os comandos entao e senao, assim como insere a { abre chave no inicio e o ponto e virgula; fecha chave no final, respectivamente.
     *
     * @param texto   Texto usado para substituir
     * @param comando
     * @return Retorna o texto com a substituição.
     */
    private String substituirPorChaveERetorno(String texto, String comando) {
        StringBuffer sb = new StringBuffer(texto);

        // Sai do método se não tiver o comando na fórmula
        if (sb.indexOf(comando) == -1) {
            return texto;
        }

        int indice = 0;
        int posInicioPesquisa;
        String padrao;

        indice = sb.indexOf(comando);

        while(indice != -1) {
            posInicioPesquisa = indice + comando.length();

            // If the branch opens a switch, no "retorno=" is inserted, because the switch cases
            // assign retorno themselves.
            if (sb.indexOf(COMANDO_SWITCH, posInicioPesquisa) == posInicioPesquisa) {
                if (comando.equals(COMANDO_ENTAO)) {
                    padrao = ABRE_CHAVE;
                } else {
                    // senao closes the previous block and opens an else block. "el##" becomes
                    // "else" at the end of converterSintaxeJava.
                    padrao = PONTO_E_VIRGULA + FECHA_CHAVE + "el##" + ABRE_CHAVE;
                }
            } else {
                if (comando.equals(COMANDO_ENTAO)) {
                    padrao = ABRE_CHAVE + RETORNO_IGUAL;
                } else {
                    padrao = PONTO_E_VIRGULA + FECHA_CHAVE + "el##" + ABRE_CHAVE + RETORNO_IGUAL;
                }
            }

            sb.replace(indice, posInicioPesquisa, padrao);

            // The search resumes after the inserted pattern, so the replacement text is never
            // scanned again.
            indice = sb.indexOf(comando, posInicioPesquisa + padrao.length());
        }

        return sb.toString();
    }

    /**
     * Insere : e retorno= em todas palavras reservadas do comando caso
     *
     * @param texto fórmula a ser analisada
     * @return No caso do CASO: Retorna case(valor):retorno=valor, Ou seja, após o parênteses atual ":retorno="
     */
    private String inserirDoisPontosERetornoEmCase(String texto) {
        StringBuffer sb = new StringBuffer(texto);

        // Sai do método se não tiver case na fórmula
        if (sb.indexOf(COMANDO_CASE) == -1) {
            return texto;
        }

        int indice = 0;
        int posFechaParenteses = 0;

        indice = sb.indexOf(COMANDO_CASE);

        while(indice != -1) {
            //+ 1 referente ao "(" parênteses
            posFechaParenteses = sb.indexOf(FECHA_PARENTESES, indice + COMANDO_CASE.length() + 1);

            if (sb.indexOf(COMANDO_SWITCH, posFechaParenteses) != posFechaParenteses + 1 &&
                    sb.indexOf("if", posFechaParenteses) != posFechaParenteses + 1 &&
                    sb.indexOf(COMANDO_SE, posFechaParenteses) != posFechaParenteses + 1 &&
                    sb.indexOf(COMANDO_SE.toUpperCase(), posFechaParenteses) != posFechaParenteses + 1) {
                sb.insert(posFechaParenteses + 1, DOIS_PONTOS + RETORNO_IGUAL);

                // This skips the inserted ":retorno=" before looking for the next case.
                indice = sb.indexOf(COMANDO_CASE, posFechaParenteses + RETORNO_IGUAL.length() + 1);
            } else {
                sb.insert(posFechaParenteses + 1, DOIS_PONTOS);

                indice = sb.indexOf(COMANDO_CASE, posFechaParenteses + 1);
            }
        }

        return sb.toString();
    }

    /**
     * Coloca a { abre chave em cada switch: switch(...){...;}
     *
     * @param texto fórmula a ser analisada
     * @return Retorna switch(valor){, Ou seja, após o parênteses ")" coloca-se "{"
     */
    private String inserirChaveEmSwitch(String texto) {
        StringBuffer sb = new StringBuffer(texto);

        // Sai do método se não tiver switch na fórmula
        if (sb.indexOf(COMANDO_SWITCH) == -1) {
            return texto;
        }

        int indice = 0;
        int posFechaParenteses = 0;

        indice = sb.indexOf(COMANDO_SWITCH);

        while(indice != -1) {
            //+ 1 referente ao caracter "(" (parênteses)
            posFechaParenteses = sb.indexOf(FECHA_PARENTESES, indice + COMANDO_SWITCH.length() + 1);

            // "{" goes right after the ")" that closes the switch value. The closing "}" comes
            // from FIM_CASO.
            sb.insert(posFechaParenteses + 1, ABRE_CHAVE);

            // The +2 skips the ")" and the inserted "{".
            indice = sb.indexOf(COMANDO_SWITCH, posFechaParenteses + 2);
        }

        return sb.toString();
    }

    /**
     * Localiza todos operadores in(...) e substitui "(" por "{", ")" por "}" e as "," internas por ";"
     *
     * @param texto
     * @return O texto com a substituição.
     */
    private String inserirChaveEmOperadorEm(String texto) {
        // Remove os espaços entre o in e o (
        texto = texto.replaceAll("in\\s*\\(", "in(");

        StringBuffer sb = new StringBuffer(texto);

        // Sai do método se não tiver "in(" na fórmula
        if (sb.indexOf("in(") == -1) {
            return texto;
        }

        int indice = 0;

        int posAbreParenteses = 0;
        int posFechaParenteses = 0;

        indice = sb.indexOf("in(");

        while(indice != -1) {
            posAbreParenteses = sb.indexOf(ABRE_PARENTESES, indice + OPERADOR_EM.length());

            posFechaParenteses = sb.indexOf(FECHA_PARENTESES, indice + OPERADOR_EM.length());

            sb.replace(posAbreParenteses, posAbreParenteses + 1, ABRE_CHAVE);

            sb.replace(posFechaParenteses, posFechaParenteses + 1, FECHA_CHAVE);

            // Commas inside the list become ";", so the later global comma-to-dot replacement does
            // not touch them. For example, in(1,2) becomes in{1;2}.
            for (int i = posAbreParenteses; i < posFechaParenteses; i++) {
                if (sb.charAt(i) == ',') {
                    sb.replace(i, i + 1, PONTO_E_VIRGULA);
                }
            }

            indice = sb.indexOf("in(", posFechaParenteses + 1);
        }

        return sb.toString();
    }

    /**
     * Substitui cada valor do item in{...} por item:item,item2:item2
     * preenchendo a chave e o valor igualmente.
     *
     * @param texto
     * @return Retorna o texto com a substituição.
     */
    private String tratarItensOperadorEm(String texto) {
        StringBuffer sb = new StringBuffer(texto);

        int indice = sb.indexOf(OPERADOR_EM + ABRE_CHAVE);

        // Sai do método se não tiver "in{" na fórmula
        if (indice == -1) {
            return texto;
        }

        int posAbreChaves = 0;
        int posFechaChaves = 0;

        int posIniItem = 0;
        int posFinItem = 0;

        int indicePontoVirgula = 0;

        indice = sb.indexOf(OPERADOR_EM + ABRE_CHAVE);

        while(indice != -1) {
            posAbreChaves = sb.indexOf(ABRE_CHAVE, indice + OPERADOR_EM.length());
            posIniItem = posAbreChaves + 1;
            posFechaChaves = sb.indexOf(FECHA_CHAVE, indice + OPERADOR_EM.length());
            posFinItem = posFechaChaves;
            // Only the ";" found inside the loop is used.
            indicePontoVirgula = sb.indexOf(PONTO_E_VIRGULA, posAbreChaves);

            do {
                indicePontoVirgula = sb.indexOf(PONTO_E_VIRGULA, posIniItem);

                // The current element ends at the next ";" or at "}", whichever comes first.
                posFinItem = indicePontoVirgula < posFechaChaves ? indicePontoVirgula : posFechaChaves;

                String item = sb.substring(posIniItem, posFinItem);

                StringBuffer sbItem = new StringBuffer(item);

                // Each element is repeated as a key:value pair. For example, in{a;b} first becomes
                // in{a:a;b}.
                sbItem.append(DOIS_PONTOS).append(item);

                sb.replace(posIniItem, posFinItem, sbItem.toString());

                // + 1 refere ao ponto e virgula, + item.length ao item repetido e + 1 ao ":" inserido entre os pares
                posIniItem = indicePontoVirgula + 1 + item.length() + 1;

                // Nova posição do "}" após a inserção
                posFechaChaves = posFechaChaves + 1 + item.length() ;

                // Nova posição do ponto e virgula após a inserção
                indicePontoVirgula = indicePontoVirgula + 1 + item.length();

                // Se não alcançou o fim do operador, substitui o ponto e virgula por virgula
                if (indicePontoVirgula < posFechaChaves) {
                    // ";" between pairs becomes ",". This happens after the global comma-to-dot
                    // step, so the commas survive into the translated text.
                    sb.replace(indicePontoVirgula, indicePontoVirgula + 1, VIRGULA);
                }
            } while (!(indicePontoVirgula == -1 || indicePontoVirgula >= posFechaChaves));

            // The search resumes after the closing "}" of this list, so lists already converted
            // are not visited again.
            indice = sb.indexOf(OPERADOR_EM + ABRE_CHAVE, posFechaChaves + 1);
        }

        return sb.toString();
    }
}

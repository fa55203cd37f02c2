/*
 * Resolves the built-in functions of a validation formula into concrete values by querying the
 * bookkeeping data or by evaluating nested sub-formulas. The result is written onto each Funcao
 * through setValor. traduzirFuncoes hands the formula's function list to traduzirFuncoesList. That
 * method resolves each function whose count is one through traduzir, then walks the list again so
 * the resolved value is substituted into the text, condition text and parameters of the functions
 * that enclose it. traduzir dispatches on ETipoFuncao to one traduzir* method. Those methods build
 * queries with MontadorQuery subclasses and run them through ExecutorQuery, or send nested
 * expressions back through ControleInterpretadorFormula. Most of them record the SQL they used
 * through addQueryDebug. The period, destination, persistence and descriptor given to the
 * constructor are shared by all these steps.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumFormaTributacaoLucro;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.controle.ControleInterpretadorFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Coluna;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.DestinoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Parametro;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.RetornoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.ETipoFuncao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.Funcao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.FuncaoTipoItem;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.mensagens.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.query.ExecutorQuery;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.query.MontadorQuery;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.query.QueryItemTipoContagem;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.query.QueryItemTipoSoma;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.query.QueryItemTipoUnico;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.util.StringUtils;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Classe responsavel pela traducao de funcoes para sql
 *
 */
public class TradutorFuncao implements ITradutorFuncao {

    /**
     * Referência para a implementacao de persistencia a ser usada pelo
     * interpretador.
     */
    private IPersistencia persistencia;

    /**
     * Referência para o descritor de escriturcao, a ser usada pelo interpretador.
     */
    private DescritorEscrituracao descritor;

    /**
     * Periodo (abastecimento) a ser considerado na validacao das formulas.
     */
    private String periodo;

    /**
     * Identificacao do destino da formula especificada.
     */
    private DestinoFormula destino;

    /**
     * Executor JDBC
     */
    private ExecutorQuery executorQuery;

    /**
     * Tradutor de itens
     */
    private ITradutorItem tradutorItem;

    /**
     * Fonte de informacao dos dados das colunas.
     */
    private LeitorColunas leitorColunas;

    /**
     * Session and object factory are not used here directly; they are passed on to the item
     * translator, each query builder and the formula controller singleton.
     */
    private SessaoVep sessao;
    private FabricaObjetosVep fabricaObjetos;

    /**
     * Builds the collaborators from the same persistence, descriptor and period, so item queries
     * and function queries read the same data.
     */
    public TradutorFuncao(IPersistencia pIpersistencia, DescritorEscrituracao pDescritor, String pPeriodo,
            DestinoFormula destino, SessaoVep sessao, FabricaObjetosVep fabricaObjetos) {

        this.persistencia = pIpersistencia;
        this.descritor = pDescritor;
        this.periodo = pPeriodo;
        this.destino = destino;

        // ExecutorQuery wraps the same persistence, so queries it runs see the records read
        // through persistencia.getRegistroDAO() elsewhere in this class.
        executorQuery = new ExecutorQuery(pIpersistencia);
        tradutorItem = new TradutorItem(persistencia, pDescritor, pPeriodo, sessao, fabricaObjetos);
        // init is called with this descriptor on every construction, before traduzirPeriodoMes
        // asks the reader whether a table has a MES column.
        leitorColunas = LeitorColunas.getSingleton();
        leitorColunas.init(pDescritor);

        this.sessao = sessao;
        this.fabricaObjetos = fabricaObjetos;
    }

    /**
     * Traduz as fórmulas especificadas para o personalizadas em SQL para que o
     * MM possa executá-las.
     *
     * @param formula Objeto com a fórmula original e traduzida.
     */
    @Override
    public void traduzirFuncoes(Formula formula) throws InterpretadorFormulaException {
        // The three search arguments are empty on this first call, so only functions whose count
        // is exactly one are translated; the substitution branch needs a non-empty strPesquisa and
        // only runs on the recursive passes.
        traduzirFuncoesList(formula.getFuncoesList("C"), "", "", "");
    }

    /**
     * Traduz as funcoes especificadas para o personalizadas em SQL para que o MM possa executá-las.
     *
     * @param lista
     * @param strPesquisa
     * @param valor
     * @throws InterpretadorFormulaException
     */
    private void traduzirFuncoesList(List<Funcao> lista, String strPesquisa, String valor, String condicaoFormula)
            throws InterpretadorFormulaException {
        // Count reported by the current function; it chooses between translating it now (1) and
        // taking substitutions from an inner function (greater than 1); a count of 0 skips the
        // function.
        int qtdFuncoes = 0;
        String str;

        // Each recursive call makes its own iterator over the same list, so a nested pass revisits
        // every function, including ones the outer pass has already handled.
        Iterator<Funcao> i = lista.iterator();

        while (i.hasNext()) {

            Funcao f = i.next();

            // Valida arroba nas funcoes condicionais
            if (f instanceof FuncaoTipoItem) {
                // Every item containing '@' is checked before any translation, so a misplaced '@'
                // aborts the whole pass with an InterpretadorFormulaException.
                FuncaoTipoItem funcaoTipoItem = (FuncaoTipoItem) f;
                for (Item item : funcaoTipoItem.getItens()) {
                    if (item.contemArroba()) {
                        validarArroba(item, (FuncaoTipoItem) f, descritor);
                    }
                }
            }

            qtdFuncoes = f.getQtdeFuncoes();

            // str and strCondicao keep the function's text before traduzir overwrites its value.
            // The recursive call then uses str as the search key and the new value as the
            // replacement. For example, an inner function whose value reads soma(X) and translates
            // to 150 turns an enclosing value containing soma(X) into one containing 150.
            if (qtdFuncoes == 1) {
                str = f.getValor();
                String strCondicao = f.getTextoCondicaoFormula();
                // Writes the computed value onto f; what that value looks like depends on the
                // ETipoFuncao branch taken.
                traduzir(f);
                traduzirFuncoesList(lista, str, f.getValor(), strCondicao);
            } else if (qtdFuncoes > 0 && !strPesquisa.isEmpty() && f.getValor().contains(strPesquisa)) {
                f.setValor(StringUtils.substituirStr(f.getValor(), strPesquisa, valor));
                // The condition text receives the inner function's condition text, not its value,
                // and String.replace changes every occurrence.
                f.setTextoCondicaoFormula(f.getTextoCondicaoFormula().replace(strPesquisa, condicaoFormula));

                /**
                 * Os parametros da funcao sao obtidos de acordo com o tipo da funcao.
                 */
                List<Parametro> listaParametros = null;
                // Item-type functions without a parameter expression keep their parameters on
                // their first item; every other function keeps them on the function itself, so the
                // substitution must target the list that the later translation reads.
                if (f instanceof FuncaoTipoItem && !f.isFuncaoParametroExpressao()) {
                    listaParametros = ((FuncaoTipoItem) f).getItem(0).getParams();
                } else {
                    listaParametros = f.getParametros();
                }

                Iterator<Parametro> it = listaParametros.iterator();
                while (it.hasNext()) {

                    Parametro p = it.next();

                    // Only parameters whose value contains the search key are rewritten, so
                    // parameters that do not mention the inner function keep their value.
                    if (p.getValor().contains(strPesquisa)) {
                        p.setValor(StringUtils.substituirStr(p.getValor(), strPesquisa, valor));
                    }
                }

                // Plain item functions such as mes, ano or preenchido get their first item
                // translated here so its value is available to the function. SOMA, SOMA_SE,
                // CONTAR_SE, EXISTE_SE and parameter-expression functions are left to traduzir,
                // which builds their queries itself.
                if (f instanceof FuncaoTipoItem
                        && (!f.getTipo().equals(ETipoFuncao.SOMA)
                        && !f.isFuncaoParametroExpressao()
                        && !f.getTipo().equals(ETipoFuncao.SOMA_SE)
                        && !f.getTipo().equals(ETipoFuncao.CONTAR_SE)
                        && !f.getTipo().equals(ETipoFuncao.EXISTE_SE))) { // Adicionando funcoes ao Item e traduzindo estas funcoes previamente, para uso dos parametros das mesmas no item.
                    Item item = ((FuncaoTipoItem) f).getItem(0);
                    if (item != null) {
                        this.tradutorItem.traduzir(item);
                        // The value is rebuilt from the function's original text with the item's
                        // text replaced by the item's query value, so it starts again from
                        // getTexto rather than from the value set a few lines above.
                        f.setValor(StringUtils.substituirStr(f.getTexto(), item.getTexto(), item.getQuery().getValor()));
                    }
                }
            }
        }
    }

    /**
     * Valida se funcao condicional e valida e se seu registro e um descendente ou o mesmo registro da funcao com
     * indicador de destino da formula sendo utilizado em algum item da funcao.
     *
     * @param item
     * @param funcaoTipoItem
     * @param descritor
     */
    public static void validarArroba(Item item, FuncaoTipoItem funcaoTipoItem, DescritorEscrituracao descritor) {

        // An '@' item is accepted only inside a conditional function; a null function gets the
        // same message as a function of the wrong type, naming the item's table.
        if (funcaoTipoItem == null) {
            String msg_excecao = String.format(
                    MensagensSistema.MSG_ERRO_ARROBA_FUNCAO_CONDICIONAL.getMensagem(), item.getTabela());
            throw new InterpretadorFormulaException(msg_excecao);
        }

        // SOMA_SE, EXISTE_SE and CONTAR_SE are the only types accepted; any other type raises the
        // conditional-function message.
        if (!((funcaoTipoItem.getTipo().equals(ETipoFuncao.SOMA_SE)
                || funcaoTipoItem.getTipo().equals(ETipoFuncao.EXISTE_SE)
                || funcaoTipoItem.getTipo().equals(ETipoFuncao.CONTAR_SE)))) {
            String msg_excecao = String.format(
                    MensagensSistema.MSG_ERRO_ARROBA_FUNCAO_CONDICIONAL.getMensagem(), item.getTabela());
            throw new InterpretadorFormulaException(msg_excecao);
        }

        // The '@' item's record is compared with the record of the function's first item. It
        // passes when both ids are equal or when isAscendente called on the item's record with the
        // function's record returns true; otherwise the message names the item's table.
        MetadadosRegistro mrItemFuncao = descritor.getMetadadosRegistro(funcaoTipoItem.getItem(0).getTabela());
        MetadadosRegistro mrItemCondicaoFuncao = descritor.getMetadadosRegistro(item.getTabela());
        if (!(mrItemCondicaoFuncao.getId().equals(mrItemFuncao.getId())
                || (mrItemCondicaoFuncao.isAscendente(mrItemFuncao)))) {
            String msg_excecao = String.format(
                    MensagensSistema.MSG_ERRO_ARROBA_REGISTRO_E_ASCENDENTE.getMensagem(), item.getTabela());
            throw new InterpretadorFormulaException(msg_excecao);
        }

        // The column is looked up in upper case in the item record's metadata; an item without a
        // column skips this check.
        if (item.getColuna() != null
                && mrItemCondicaoFuncao.getMetadadosCampo(item.getColuna().toUpperCase()) == null) {
            String msg_excecao = String.format(
                    MensagensSistema.MSG_ERRO_COLUNA_NAO_PERTENCE_A_TABELA.getMensagem(),
                    item.getColuna(), item.getTabela());
            throw new InterpretadorFormulaException(msg_excecao);
        }
    }

    /**
     * Traduz a funcao especificada.
     *
     * @param funcao Objeto com a funcao original a ser traduzida.
     */
    private void traduzir(Funcao funcao) throws InterpretadorFormulaException {

        // Compares the type against each supported ETipoFuncao in turn. Conditional and plain
        // variants share a method (SOMA and SOMA_SE, EXISTE and EXISTE_SE, CONTAR and CONTAR_SE),
        // and that method reads the type again to decide whether to add a condition. A type not
        // listed leaves the value as it was. Item-based branches cast to FuncaoTipoItem.
        if (funcao.getTipo().equals(ETipoFuncao.PERIODO_ATUAL)) {
            traduzirPeriodoAtual(funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.PERIODO_POSTERIOR)) {
            traduzirPeriodoPosterior(funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.PERIODO_ANTERIOR)) {
            traduzirPeriodoAnterior(funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.PERIODO_PRIMEIRO)) {
            traduzirPeriodoPrimeiro(funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.PERIODO_ULTIMO)) {
            traduzirPeriodoUltimo(funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.MESES_PERIODO)) {
            traduzirMesesPeriodo(funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.PERIODO_MES)) {
            traduzirPeriodoMes(funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.EXISTE_PERIODO)) {
            traduzirExistePeriodo(funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.SOMA)) {
            traduzirSoma((FuncaoTipoItem) funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.SOMA_SE)) {
            traduzirSoma((FuncaoTipoItem) funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.TRIBUTACAO)) {
            traduzirTributacao(funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.EXISTE)) {
            traduzirExiste((FuncaoTipoItem) funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.EXISTE_SE)) {
            traduzirExiste((FuncaoTipoItem) funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.CONTAR)) {
            traduzirContar((FuncaoTipoItem) funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.CONTAR_SE)) {
            traduzirContar((FuncaoTipoItem) funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.PREENCHIDO)) {
            traduzirPreenchido((FuncaoTipoItem) funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.TAMANHO)) {
            traduzirTamanho((FuncaoTipoItem) funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.CREDITO)) {
            traduzirCredito(funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.DEBITO)) {
            traduzirDebito(funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.TRIMESTRE_TRIBUTACAO)) {
            traduzirTrimestreTributacao(funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.BAL_RED)) {
            traduzirBalRed(funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.MES)) {
            traduzirMes((FuncaoTipoItem) funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.ANO)) {
            traduzirAno((FuncaoTipoItem) funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.T_DRE)) {
            traduzirT_Dre(funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.ARRED)) {
            traduzirArred(funcao);
        } else if (funcao.getTipo().equals(ETipoFuncao.ABS)) {
            traduzirAbs(funcao);
        }
    }

    /**
     * Traduz a funcao 'periodo_atual'. Se houver informação de período, coloca-o, senão coloca '999'.
     *
     * @param funcao
     */
    private void traduzirPeriodoAtual(Funcao funcao) {
        // A non-empty period is wrapped in double quotes, so period T02 becomes "T02" with the
        // quotes; with no period the value is the bare 999, without quotes and without a debug
        // entry.
        if (this.periodo != null && !this.periodo.isEmpty()) {
            funcao.setValor("\"" + this.periodo + "\"");
        } else {
            funcao.setValor("999");
        }
    }

    /**
     * Traduz a funcao 'Tributacao'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirTributacao(Funcao funcao)
            throws InterpretadorFormulaException {

        // Only the first parameter is read; an empty parameter list makes get(0) throw
        // IndexOutOfBoundsException.
        List<Parametro> l = (List<Parametro>) funcao.getParametros(); // Obtem a lista de parametros
        Parametro p = (Parametro) l.get(0); // Obtem o unico parametro
        String parametro = p.getValor();

        // The parameter value is passed unchanged as the argument of the SELECT_TRIBUTACAO query,
        // and the returned text is wrapped in double quotes so later formula steps treat it as a
        // string.
        funcao.setValor("\"" + executorQuery.executarQueryXml(EQueries.SELECT_TRIBUTACAO.toString(), parametro) + "\"");

        // Readable SQL kept only for the debug list; it is not executed here. It selects one
        // character of reg_0010.forma_trib_per by period code, for example T03 reads the third
        // character, and unknown codes give '999'.
        String dummy = "SELECT CASE %s \n"
                + " WHEN 'T01' THEN SUBSTR(reg_0010.forma_trib_per,1,1) \n"
                + " WHEN 'T02' THEN SUBSTR(reg_0010.forma_trib_per,2,1) \n"
                + " WHEN 'T03' THEN SUBSTR(reg_0010.forma_trib_per,3,1) \n"
                + " WHEN 'T04' THEN SUBSTR(reg_0010.forma_trib_per,4,1) \n"
                + " WHEN 'A00' THEN SUBSTR(reg_0010.forma_trib_per,4,1) \n "
                + " WHEN 'A01' THEN SUBSTR(reg_0010.forma_trib_per,1,1) \n "
                + " WHEN 'A02' THEN SUBSTR(reg_0010.forma_trib_per,1,1) \n"
                + " WHEN 'A03' THEN SUBSTR(reg_0010.forma_trib_per,1,1) \n"
                + " WHEN 'A04' THEN SUBSTR(reg_0010.forma_trib_per,2,1) \n"
                + " WHEN 'A05' THEN SUBSTR(reg_0010.forma_trib_per,2,1) \n"
                + " WHEN 'A06' THEN SUBSTR(reg_0010.forma_trib_per,2,1) \n"
                + " WHEN 'A07' THEN SUBSTR(reg_0010.forma_trib_per,3,1) \n"
                + " WHEN 'A08' THEN SUBSTR(reg_0010.forma_trib_per,3,1) \n"
                + " WHEN 'A09' THEN SUBSTR(reg_0010.forma_trib_per,3,1) \n"
                + " WHEN 'A10' THEN SUBSTR(reg_0010.forma_trib_per,4,1) \n"
                + " WHEN 'A11' THEN SUBSTR(reg_0010.forma_trib_per,4,1) \n"
                + " WHEN 'A12' THEN SUBSTR(reg_0010.forma_trib_per,4,1) \n"
                + " WHEN 'A00' THEN \n"
                + " IF( SUBSTR(reg_0010.forma_trib_per,4,1) &lt;&gt; 0, SUBSTR(reg_0010.forma_trib_per,4,1), \n"
                + " IF( SUBSTR(reg_0010.forma_trib_per,3,1) &lt;&gt; 0, SUBSTR(reg_0010.forma_trib_per,3,1), \n"
                + " IF( SUBSTR(reg_0010.forma_trib_per,2,1) &lt;&gt; 0, SUBSTR(reg_0010.forma_trib_per,2,1), \n"
                + " IF( SUBSTR(reg_0010.forma_trib_per,1,1) &lt;&gt; 0, SUBSTR(reg_0010.forma_trib_per,1,1), '999')))) \n"
                + " ELSE '999' \n"
                + " END AS retorno \n"
                + " FROM reg_0010";
        // The parameter value fills the single %s of the debug text.
        funcao.addQueryDebug(String.format(dummy, parametro));

    }

    /**
     * Traduz a funcao 'periodo_posterior'. Se houver informação de período, coloca o posterior, senão coloca '999'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirPeriodoPosterior(Funcao funcao) throws InterpretadorFormulaException {

        if (this.periodo != null && !this.periodo.isEmpty()) {
            // The period is quoted before being sent to SELECT_PERIODO_POSTERIOR, and the result
            // is quoted again before it is stored as the function value.
            funcao.setValor("\"" + executorQuery.executarQueryXml(EQueries.SELECT_PERIODO_POSTERIOR.toString(), "\"" + this.periodo + "\"") + "\"");
            // Debug text listing the successor of each period code: T02 gives T03, A11 gives A12,
            // 11 gives 12, while T04, A12 and any unlisted code give '999'.
            String dummy = "SELECT CASE (%s)"
                    + " WHEN 'T01' THEN 'T02'"
                    + " WHEN 'T02' THEN 'T03'"
                    + "	WHEN 'T03' THEN 'T04'"
                    + " WHEN 'T04' THEN '999'"
                    + "	WHEN 'A12' THEN	'999'"
                    + " WHEN 'A11' THEN	'A12'"
                    + " WHEN 'A10' THEN	'A11'"
                    + " WHEN 'A09' THEN	'A10'"
                    + " WHEN 'A08' THEN	'A09'"
                    + " WHEN 'A07' THEN	'A08'"
                    + " WHEN 'A06' THEN	'A07'"
                    + " WHEN 'A05' THEN	'A06'"
                    + " WHEN 'A04' THEN	'A05'"
                    + " WHEN 'A03' THEN	'A04'"
                    + " WHEN 'A02' THEN	'A03'"
                    + " WHEN 'A01' THEN	'A02'"
                    + " WHEN '01' THEN '02'"
                    + " WHEN '02' THEN '03'"
                    + " WHEN '03' THEN '04'"
                    + " WHEN '04' THEN '05'"
                    + " WHEN '05' THEN '06'"
                    + " WHEN '06' THEN '07'"
                    + " WHEN '07' THEN '08'"
                    + " WHEN '08' THEN '09'"
                    + " WHEN '09' THEN '10'"
                    + " WHEN '10' THEN '11'"
                    + " WHEN '11' THEN '12'"
                    + " ELSE '999'"
                    + " END AS retorno"
                    + " FROM reg_0000";
            funcao.addQueryDebug(String.format(dummy, this.periodo));
        } else {
            // Without a period no query runs; the unquoted 999 is stored and also recorded as the
            // debug entry.
            funcao.setValor("999");
            funcao.addQueryDebug(funcao.getValor());
        }
    }

    /**
     * Traduz a funcao 'periodo_anterior'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirPeriodoAnterior(Funcao funcao) throws InterpretadorFormulaException {

        if (this.periodo != null && !this.periodo.isEmpty()) {
            // Same shape as the successor case but with SELECT_PERIODO_ANTERIOR; the period is
            // quoted on the way in and the result on the way out.
            funcao.setValor("\"" + executorQuery.executarQueryXml(EQueries.SELECT_PERIODO_ANTERIOR.toString(), "\"" + this.periodo + "\"") + "\"");
            // Debug text listing the predecessor of each code: T02 gives T01, A02 gives A01, 02
            // gives 01, while T01, A01, 01 and unlisted codes give '999'.
            String dummy = "SELECT CASE (%s)"
                    + " WHEN 'T01' THEN	'999'"
                    + " WHEN 'T02' THEN	'T01'"
                    + " WHEN 'T03' THEN	'T02'"
                    + " WHEN 'T04' THEN	'T03'"
                    + " WHEN 'A12' THEN	'A11'"
                    + " WHEN 'A11' THEN	'A10'"
                    + "  WHEN 'A10' THEN	'A09'"
                    + " WHEN 'A09' THEN	'A08'"
                    + " WHEN 'A08' THEN	'A07'"
                    + " WHEN 'A07' THEN	'A06'"
                    + " WHEN 'A06' THEN	'A05'"
                    + " WHEN 'A05' THEN	'A04'"
                    + " WHEN 'A04' THEN	'A03'"
                    + " WHEN 'A03' THEN	'A02'"
                    + " WHEN 'A02' THEN	'A01'"
                    + " WHEN 'A01' THEN	'999'"
                    + " WHEN '01' THEN '999'"
                    + " WHEN '02' THEN '01'"
                    + " WHEN '03' THEN '02'"
                    + " WHEN '04' THEN '03'"
                    + " WHEN '05' THEN '04'"
                    + " WHEN '06' THEN '05'"
                    + " WHEN '07' THEN '06'"
                    + " WHEN '08' THEN '07'"
                    + "	WHEN '09' THEN '08'"
                    + "	WHEN '10' THEN '09'"
                    + " WHEN '11' THEN '10'"
                    + "	ELSE '999' "
                    + "	END AS retorno"
                    + "	FROM reg_0000";
            funcao.addQueryDebug(String.format(dummy, this.periodo));
        } else {
            // Without a period no query runs; the unquoted 999 is stored and recorded as the debug
            // entry.
            funcao.setValor("999");
            funcao.addQueryDebug(funcao.getValor());
        }
    }

    /**
     * Traduz a funcao 'periodo_primeiro'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirPeriodoPrimeiro(Funcao funcao) throws InterpretadorFormulaException {

        // The first character of the destination record's id picks the block, and only 'P' sets
        // the flag to TRUE; the whole chain requires the formula to have a destination with a
        // record.
        char blocoDestino = funcao.getFormula().getDestino().getRegistro().getMetadadosRegistro().getId().charAt(0);
        String isBlocoP = ('P' == blocoDestino) ? "TRUE" : "FALSE";

        // The earliest DT_INI of the block's period record is used, because obterData sorts
        // ascending and reads the first row.
        Date data = obterData(blocoDestino, "DT_INI", EnumOrdenacaoConsulta.ASCENDENTE);

        try {
            // The query argument is the block flag and the date in single quotes, joined by '#';
            // converteUtildateParaStringComHifen may throw ParseException, which is handled below.
            String parametros = isBlocoP + "#'" + UtilData.converteUtildateParaStringComHifen(data) + "'";
            funcao.setValor(
                    "\""
                    + executorQuery.executarQueryXml(
                            EQueries.SELECT_PERIODO_PRIMEIRO.toString(), parametros
                    )
                    + "\""
            );
            // Debug text only: annual apuration gives A00, and quarterly apuration gives the
            // quarter of the start month, for example month 5 is below 7 but not below 4 and gives
            // T02.
            String dummy = "SELECT CASE REG_0010.forma_apur \n"
                    + " WHEN 'A' THEN 'A00' \n"
                    + " WHEN 'T' THEN \n"
                    + " IF(MONTH(reg_0000.dt_ini)<4,'T01', \n"
                    + " IF(MONTH(reg_0000.dt_ini)<7,'T02', \n"
                    + " IF(MONTH(reg_0000.dt_ini)<10,'T03','T04'))) ELSE '999' \n"
                    + " END AS retorno \n"
                    + " FROM reg_0000 JOIN reg_0010 ON reg_0010.id_pai = reg_0000.id";
            // The template has no %s, so the period argument does not change the recorded text.
            funcao.addQueryDebug(String.format(dummy, this.periodo));

        } catch (ParseException e) {
            // A date that cannot be formatted yields the unquoted 999 instead of an exception.
            funcao.setValor("999");
            funcao.addQueryDebug(funcao.getValor());

        }
    }

    /**
     * Traduz a funcao 'periodo_ultimo'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirPeriodoUltimo(Funcao funcao) throws InterpretadorFormulaException {

        // Same flow as periodo_primeiro, but using the block's latest DT_FIN.
        char blocoDestino = funcao.getFormula().getDestino().getRegistro().getMetadadosRegistro().getId().charAt(0);
        String isBlocoP = ('P' == blocoDestino) ? "TRUE" : "FALSE";

        // DESCENDENTE ordering puts the latest DT_FIN in the first row, which obterData returns.
        Date data = obterData(blocoDestino, "DT_FIN", EnumOrdenacaoConsulta.DESCENDENTE);

        try {
            String parametros = isBlocoP + "#'" + UtilData.converteUtildateParaStringComHifen(data) + "'";
            funcao.setValor(
                    "\""
                    + executorQuery.executarQueryXml(
                            EQueries.SELECT_PERIODO_ULTIMO.toString(), parametros
                    )
                    + "\""
            );
            // Debug text only: quarterly apuration maps the end month to a quarter, for example
            // month 8 is above 6 but not above 9 and gives T03.
            String dummy = "SELECT CASE REG_0010.forma_apur \n"
                    + " WHEN 'A' THEN 'A00' \n"
                    + " WHEN 'T' THEN \n"
                    + " IF(MONTH(reg_0000.dt_fin)>9,'T04', \n"
                    + " IF(MONTH(reg_0000.dt_fin)>6,'T03', \n "
                    + " IF(MONTH(reg_0000.dt_fin)>3,'T02', 'T01'))) ELSE '999' \n"
                    + " END AS retorno \n"
                    + " FROM reg_0000 JOIN reg_0010 ON reg_0010.id_pai = reg_0000.id";
            funcao.addQueryDebug(String.format(dummy, this.periodo));

        } catch (ParseException e) {
            // A date that cannot be formatted yields the unquoted 999 instead of an exception.
            funcao.setValor("999");
            funcao.addQueryDebug(funcao.getValor());
        }
    }

    /**
     * Executa DAO para obtencao da data informada.
     *
     * @param blocoDestino
     * @param campoData
     * @param ordenacao
     * @return
     */
    private Date obterData(char blocoDestino, String campoData, EnumOrdenacaoConsulta ordenacao) {

        // Definindo registro e construindo sua metadata.
        String nomeRegistro;
        // Blocks L, M and N share register L030; P, S, T and U use their own X030 register; any
        // other letter falls back to register 0000.
        switch (blocoDestino) {
            case 'L':
            case 'M':
            case 'N':
                nomeRegistro = "L030";
                break;
            case 'P':
                nomeRegistro = "P030";
                break;
            case 'S':
                nomeRegistro = "S030";
                break;
            case 'T':
                nomeRegistro = "T030";
                break;
            case 'U':
                nomeRegistro = "U030";
                break;
            default:
                nomeRegistro = "0000";
                break;
        }
        // The metadata returned for the chosen register name drives the DAO selection below.
        MetadadosRegistro mrRegistro = descritor.getMetadadosRegistro(nomeRegistro);

        // Definindo ordenacao (crescente ou decrescente) ao campo "Data".
        List<ParametrosOrdenacao> ordenacoes = new ArrayList<ParametrosOrdenacao>();
        // A single ordering on the date field makes the first row the earliest (ascending) or the
        // latest (descending) date.
        ordenacoes.add(new ParametrosOrdenacao(campoData, ordenacao));

        // Obtendo valor da data de acordo com o registro e tipo de ordenacao definidos.
        IIteradorRegistro registros = persistencia.getRegistroDAO().selecionar(mrRegistro, null, ordenacoes);

        // Only the first row is read, and the iterator is closed before the field is accessed; an
        // empty result leaves registro null and the field access fails.
        Registro registro = registros.proximo();
        registros.fechar();

        // The field holds a SPED-format date string, which UtilData converts to a java.util.Date.
        Date data = UtilData.converterDataSped2Date(registro.getCampo(campoData).getValor());

        return data;
    }

    /**
     * Traduz a funcao 'existe_periodo'. Verifica se o período passado como parâmetro existe na escrituração.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirExistePeriodo(Funcao funcao) throws InterpretadorFormulaException {

        // Only the first parameter is used; it must be present.
        List<Parametro> l = (List<Parametro>) funcao.getParametros(); // Lista de parâmetros da função.
        Parametro p = (Parametro) l.get(0); // Obtém o único parâmetro da função.

        // The parameter is sent unchanged to SELECT_EXISTE_PERIODO; exactly "1" becomes the
        // unquoted value true, and any other result, "0" included, becomes false.
        String valor = executorQuery.executarQueryXml(EQueries.SELECT_EXISTE_PERIODO.toString(), p.getValor());
        funcao.setValor(valor.equals("1") ? "true" : "false");
        // Debug text only. Quarters need quarterly apuration and a 0000 date range overlapping the
        // quarter; A00 needs annual apuration; A01 to A12 need a 'B' at that month's position of
        // mes_bal_red.
        String dummy = "SELECT CASE (%s) \n"
                + " WHEN 'T01' THEN IF(MONTH(reg_0000.dt_ini)<=3 AND MONTH(reg_0000.dt_fin)>=1 "
                + " AND REG_0010.FORMA_APUR = 'T',1,0) \n"
                + " WHEN 'T02' THEN IF(MONTH(reg_0000.dt_ini)<=6 AND MONTH(reg_0000.dt_fin)>=4 "
                + " AND REG_0010.FORMA_APUR = 'T',1,0) \n"
                + " WHEN 'T03' THEN IF(MONTH(reg_0000.dt_ini)<=9 AND MONTH(reg_0000.dt_fin)>=7 "
                + " AND REG_0010.FORMA_APUR = 'T',1,0) \n "
                + " WHEN 'T04' THEN IF(MONTH(reg_0000.dt_ini)<=12 AND MONTH(reg_0000.dt_fin)>=10 "
                + " AND REG_0010.FORMA_APUR = 'T',1,0) \n"
                + " WHEN 'A00' THEN IF(REG_0010.FORMA_APUR = 'A',1,0) \n"
                + " WHEN 'A01' THEN IF(SUBSTR(reg_0010.mes_bal_red,1,1) = 'B',1,0) \n"
                + " WHEN 'A02' THEN IF(SUBSTR(reg_0010.mes_bal_red,2,1) = 'B',1,0) \n "
                + " WHEN 'A03' THEN IF(SUBSTR(reg_0010.mes_bal_red,3,1) = 'B',1,0) \n"
                + " WHEN 'A04' THEN IF(SUBSTR(reg_0010.mes_bal_red,4,1) = 'B',1,0) \n "
                + " WHEN 'A05' THEN IF(SUBSTR(reg_0010.mes_bal_red,5,1) = 'B',1,0) \n"
                + " WHEN 'A06' THEN IF(SUBSTR(reg_0010.mes_bal_red,6,1) = 'B',1,0) \n"
                + " WHEN 'A07' THEN IF(SUBSTR(reg_0010.mes_bal_red,7,1) = 'B',1,0) \n "
                + " WHEN 'A08' THEN IF(SUBSTR(reg_0010.mes_bal_red,8,1) = 'B',1,0) \n"
                + " WHEN 'A09' THEN IF(SUBSTR(reg_0010.mes_bal_red,9,1) = 'B',1,0) \n "
                + " WHEN 'A10' THEN IF(SUBSTR(reg_0010.mes_bal_red,10,1) = 'B',1,0) \n "
                + " WHEN 'A11' THEN IF(SUBSTR(reg_0010.mes_bal_red,11,1) = 'B',1,0) \n "
                + " WHEN 'A12' THEN IF(SUBSTR(reg_0010.mes_bal_red,12,1) = 'B',1,0) \n "
                + " ELSE 0 \n "
                + " END AS retorno \n"
                + " FROM reg_0000 join reg_0010 on reg_0010.id_pai = reg_0000.id";
        funcao.addQueryDebug(String.format(dummy, p.getValor()));
    }

    /**
     * Traduz a funcao 'periodo_mes'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirPeriodoMes(Funcao funcao)
            throws InterpretadorFormulaException {

        String retorno = "";

        List<Parametro> params = (List<Parametro>) funcao.getParametros();
        // The first parameter is taken as the table suffix, so a value X reads from table reg_X.
        String tabela = (String) params.get(0).getValor();

        // A table without a MES column gives the quoted 999 at once, without a query and without a
        // debug entry.
        if (!this.leitorColunas.tabelaPossuiColuna(tabela, "MES")) {
            funcao.setValor("\"999\"");
            return;
        }

        StringBuffer query = new StringBuffer();
        // The query has the form SELECT mes as retorno FROM reg_X WHERE id = N, where N is the
        // parent id of the destination record.
        query.append("SELECT mes as retorno FROM reg_").append(tabela);

        // Both the destination and its parent id are required; either one missing raises
        // MSG_ERRO_GERAL with an explanatory text.
        if (funcao.getFormula().getDestino() != null) {
            Long idPai = (Long) funcao.getFormula().getDestino().getIdPaiRegistro();

            if (idPai == null) {
                throw new InterpretadorFormulaException(String
                        .format(MensagensSistema.MSG_ERRO_GERAL.getMensagem(),
                                        "O id do registro pai, necessário a tradução da função periodo_mes(), não está preenchido!"));
            }

            query.append(" WHERE id = ").append(idPai);
            String mes = executorQuery.executarCmdSql(query.toString());
            // The month is grouped into quarters: 01 to 03 gives T01, 04 to 06 T02, 07 to 09 T03,
            // 10 to 12 T04, and any other non-empty text 999. A null or empty result leaves
            // retorno empty, so the value becomes two double quotes.
            if (mes != null && !mes.isEmpty()) {
                if (mes.equals("01") || mes.equals("02") || mes.equals("03")) {
                    retorno = "T01";
                } else if (mes.equals("04") || mes.equals("05") || mes.equals("06")) {
                    retorno = "T02";
                } else if (mes.equals("07") || mes.equals("08") || mes.equals("09")) {
                    retorno = "T03";
                } else if (mes.equals("10") || mes.equals("11") || mes.equals("12")) {
                    retorno = "T04";
                } else {
                    retorno = "999";
                }
            }

            funcao.setValor("\"" + retorno + "\"");
            funcao.addQueryDebug(query.toString());
        } else {
            throw new InterpretadorFormulaException(String
                    .format(MensagensSistema.MSG_ERRO_GERAL.getMensagem(),
                                    "Informação de destino de formula, necessária a tradução da função periodo_mes(), não está preenchida!"));
        }
    }

    /**
     * Traduz a funcao 'soma'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirSoma(FuncaoTipoItem funcao) throws InterpretadorFormulaException {
        // Only SOMA_SE builds a SQL condition; plain SOMA sums without one.
        String condicaoSql = "";
        //valida condição de acordo com o tipo da função
        if (funcao.getTipo().equals(ETipoFuncao.SOMA_SE)) {
            condicaoSql = obterCondicaoSql(funcao);
        }

        // An item without a column defaults to VALOR, so soma over a table sums its VALOR field.
        if (funcao.getItem(0).getColuna() == null || funcao.getItem(0).getColuna().isEmpty()) {
            funcao.getItem(0).setColuna("VALOR");
        }

        // Montando SQL a ser enviada ao MM por meio de QueryItemTipoSoma
        MontadorQuery montadorQuery = new QueryItemTipoSoma(persistencia, descritor, this.periodo, sessao, fabricaObjetos);
        montadorQuery.montarQueryItem(funcao.getItem(0), condicaoSql);
        funcao.getItem(0).getQuery().setValor(executorQuery.executarCmdSql(funcao.getItem(0).getQuery().getDescricao()));
        // o valor da funcao e o valor retornado pela query do item
        funcao.setValor(funcao.getItem(0).getQuery().getValor());
        funcao.addQueryDebug(funcao.getItem(0).getQuery().getDescricao());
    }

    /**
     * Tradução da condição da função para sql
     * 
     * @param funcao
     * @return
     */
    private String obterCondicaoSql(FuncaoTipoItem funcao) {
        // An empty condition gives an empty SQL fragment, which the query builders receive as no
        // extra condition.
        String condicaoSql = "";
        if (!funcao.getCondicao().isEmpty()) {
            // The condition is rewritten into the formula language before validation; for example
            // a==1&&b!=2 becomes a=1 E b<>2. "!=" is untouched by the "==" replacement because it
            // does not contain "==".
            String condicao = funcao.getCondicao().replace("&&", " E ").replace("||", " OU ").replace("==", "=")
                    .replace("!=", "<>");
            // The condition becomes a sub-formula with the same period and destination, validated
            // by the controller singleton; it is translated into the function's context only when
            // validation returns status 0.
            Formula formula = new Formula(condicao, this.periodo, this.destino);
            RetornoFormula retorno = ControleInterpretadorFormula.obterUnicaInstancia(persistencia, sessao,
                    fabricaObjetos)
                    .validarFormula(formula);
            if (retorno.getStatus() == 0) {
                ITradutorFormula itf = TradutorFormula.getSingleton();
                itf.traduzirCondicao(formula, funcao, persistencia, descritor, sessao, fabricaObjetos);
            }
            // The translated condition is turned into SQL by mapping the C-style operators to AND,
            // OR, = and <>. When validation failed, whatever getFormulaTraduzida already holds is
            // used.
            condicaoSql = formula.getFormulaTraduzida().replace("&&", " AND ").replace("||", " OR ")
                    .replace("==", " = ")
                    .replace("!=", " <> ");
        }
        return condicaoSql;
    }

    /**
     * Traduz a funcao 'existe'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirExiste(FuncaoTipoItem funcao) throws InterpretadorFormulaException {
        //obter condição da função
        String condicaoSql = "";
        //valida condição de acordo com o tipo da função
        if (funcao.getTipo().equals(ETipoFuncao.EXISTE_SE)) {
            // Only EXISTE_SE adds a SQL condition; plain EXISTE counts every matching row of the
            // item.
            condicaoSql = obterCondicaoSql(funcao);
        }
        // Montando SQL a ser enviada ao MM por meio de QueryItemTipoContagem
        MontadorQuery montadorQuery = new QueryItemTipoContagem(persistencia, descritor, this.periodo, sessao, fabricaObjetos);
        montadorQuery.montarQueryItem(funcao.getItem(0), condicaoSql);
        String valor = executorQuery.executarCmdSql(funcao.getItem(0).getQuery().getDescricao());

        if (Integer.valueOf(valor).compareTo(0) > 0) {
            funcao.getItem(0).getQuery().setValor("1");
        } else {
            funcao.getItem(0).getQuery().setValor("0");
        }
        funcao.setValor(funcao.getItem(0).getQuery().getValor());
        funcao.addQueryDebug(funcao.getItem(0).getQuery().getDescricao());
    }

    /**
     * Traduz a funcao 'contar'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirContar(FuncaoTipoItem funcao) throws InterpretadorFormulaException {
        String condicaoSql = "";
        // valida condição de acordo com o tipo da função
        if (funcao.getTipo().equals(ETipoFuncao.CONTAR_SE)) {
            // Only CONTAR_SE adds a SQL condition.
            condicaoSql = obterCondicaoSql(funcao);
        }

        // Montando SQL a ser enviada ao MM por meio de QueryItemTipoContagem
        MontadorQuery montadorQuery = new QueryItemTipoContagem(persistencia, descritor, this.periodo, sessao, fabricaObjetos);
        montadorQuery.montarQueryItem(funcao.getItem(0), condicaoSql);
        funcao.getItem(0).getQuery().setValor(executorQuery.executarCmdSql(funcao.getItem(0).getQuery().getDescricao()));
        funcao.setValor(funcao.getItem(0).getQuery().getValor());
        funcao.addQueryDebug(funcao.getItem(0).getQuery().getDescricao());
    }

    /**
     * Traduz a funcao 'preenchido'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirPreenchido(FuncaoTipoItem funcao) throws InterpretadorFormulaException {
        int qtdTotalItens = 0, qtdItensPreenchido = 0;
        Coluna c;

        // One QueryItemTipoUnico builder is reused for every item of the function.
        MontadorQuery montadorQuery = new QueryItemTipoUnico(persistencia, descritor, periodo, sessao, fabricaObjetos);

        List<Item> itens = funcao.getItens();

        // The total is the number of items; every item is queried, and the final value compares
        // the filled count against this total.
        qtdTotalItens = itens.size();

        for (Item item : itens) {

            // Montando SQL a ser enviada ao MM por meio de QueryItemTipoUnico, para cada item
            if (item.getColuna() == null || item.getColuna().isEmpty()) {
                // An item without a column defaults to VALOR, as in soma.
                item.setColuna("VALOR");
            }
            montadorQuery.montarQueryItem(item);
            // Items marked with '$' take their value from the formula's destination record through
            // TradutorItem instead of running the built query; the built query is still used for
            // the debug entry and the column lookup.
            if (item.contemDolar()) { // Valor obtido a partir do destino da formula

                item.getQuery()
                        .setValor(
                                TradutorItem.obterValorItemAPartirDeDestino(
                                        item,
                                        descritor,
                                        false,
                                        persistencia,
                                        sessao,
                                        fabricaObjetos
                                )
                        );

            } else {
                // The second argument false is passed to executarCmdSql here and to
                // obterValorItemAPartirDeDestino above; the two overloads are chosen on purpose.
                item.getQuery().setValor(executorQuery.executarCmdSql(item.getQuery().getDescricao(), false));
            }

            // Acumulando quantidade de itens 'preenchidos' para comparacao posterior
            c = item.getQuery().obterColuna(item.getColuna());

            String valor = item.getQuery().getValor();
            // A numeric '$' item counts as filled when it is non-empty. Other numeric items must
            // also differ from "0" and "0.00", so "0.00" is not filled while "0.0" or "0.000"
            // would be.
            if (c.isNumerico() || c.isNumericoComSinal()) { // Se for numerico

                if (item.contemDolar()) {
                    if (valor != null && !valor.isEmpty()) {
                        qtdItensPreenchido++;
                    }
                } else {
                    if (valor != null && !valor.isEmpty()
                            && !valor.equals("0")
                            && !valor.equals("0.00")) {
                        qtdItensPreenchido++;
                    }
                }

            } else if (valor != null && !valor.isEmpty() // Senao (alfanumerico)
                    && !valor.equals("\"\"")) {
                qtdItensPreenchido++;
            }

            funcao.addQueryDebug(item.getQuery().getDescricao());
        }

        //Verificando quantidade de itens preenchidos, setando '2' se todos os itens estejam preenchidos, '1' se pelo menos 1 item esteja preenchido,
        // e '0' se nenhum item esteja preenchido.
        if (qtdItensPreenchido == 0) {
            // With no items at all, both counts are zero and the result is "0". For example, 2
            // filled items out of 3 give "1", and 3 out of 3 give "2".
            funcao.setValor("0");
        } else if (qtdItensPreenchido < qtdTotalItens) {
            funcao.setValor("1");
        } else if (qtdItensPreenchido == qtdTotalItens) {
            funcao.setValor("2");
        }
    }

    /**
     * Traduz a funcao 'tamanho'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirTamanho(FuncaoTipoItem funcao) throws InterpretadorFormulaException {
        // The parameter's raw text, not its translated value, is interpreted as a full formula
        // with the same period and destination.
        String expressaoParametro = ((Parametro) funcao.getParametros().get(0)).getTexto();

        Formula formula = new Formula(expressaoParametro, periodo, destino);
        RetornoFormula retorno = ControleInterpretadorFormula
                .obterUnicaInstancia(persistencia, sessao, fabricaObjetos)
                .interpretarFormula(
                        persistencia,
                        descritor,
                        formula
                );
        try {
            // A non-zero status leaves the value unchanged. On success the value is the length of
            // the trimmed result, for example " abc " gives "3"; any exception is rethrown as
            // InterpretadorFormulaException.
            if (retorno.getStatus() == 0) {
                String valor = retorno.getValor().trim();
                valor = (valor == null) ? "" : valor;

                funcao.setValor(String.valueOf(valor.length()));
            }
        } catch (Exception e) {
            throw new InterpretadorFormulaException(
                    String.format(
                            MensagensSistema.MSG_ERRO_GERAL.getMensagem(),
                            "Parâmetro não é uma expressão numérica válida para a função credito!"
                    )
            );

        }
    }

    /**
     * Traduz a funcao 'mes'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirMes(FuncaoTipoItem funcao) throws InterpretadorFormulaException {

        // The date comes either from the first item, through its query, or from the first
        // parameter; items take precedence when both exist.
        MontadorQuery montadorQuery = new QueryItemTipoUnico(persistencia, descritor, this.periodo, sessao, fabricaObjetos);

        String data = "";
        int mes = 0;

        // Caso a função esteja recebendo data através de um Item.
        if (!funcao.getItens().isEmpty()) {

            montadorQuery.montarQueryItem(funcao.getItem(0));
            // The query result is checked with double quotes removed; an invalid date raises
            // MSG_ERRO_PARAMETRO_FUNCAO_MES_INVALIDO with the raw text.
            data = executorQuery.executarCmdSql(funcao.getItem(0).getQuery().getDescricao());

            if (!UtilDataInfra.isDataValida(data.replace("\"", ""))) {
                String msg_excecao = String.format(
                        MensagensSistema.MSG_ERRO_PARAMETRO_FUNCAO_MES_INVALIDO.getMensagem(),
                        data
                );
                throw new InterpretadorFormulaException(msg_excecao);
            }

            funcao.getItem(0).getQuery().setValor(data);
            funcao.addQueryDebug(funcao.getItem(0).getQuery().getDescricao());
            // The item date is split on '-', and the second token is the month. For 2019-07-15 the
            // tokens are 2019, 07 and 15, so the month is 7; surrounding quotes touch only the
            // first and last tokens.
            mes = Integer.parseInt(obterMes(data, "-"));

            // Caso a função esteja recebendo data através de um Parametro.
        } else if (!funcao.getParametros().isEmpty()) {

            // A parameter date must be dd/MM/yyyy once quotes are removed; it is split on '/', so
            // "15/07/2019" gives the tokens 15, 07 and 2019 and the month 7.
            data = ((Parametro) funcao.getParametros().get(0)).getValor();
            if (!UtilDataInfra.isDataValidaFormatoBarraDDMMYYYY(data.replace("\"", ""))) {
                String msg_excecao = String.format(
                        MensagensSistema.MSG_ERRO_PARAMETRO_FUNCAO_MES_INVALIDO.getMensagem(),
                        data
                );
                throw new InterpretadorFormulaException(msg_excecao);
            }
            mes = Integer.parseInt(obterMes(data, "/"));
        }

        // With neither items nor parameters the date stays empty and the function value is left
        // unchanged.
        if (!data.isEmpty()) {
            funcao.setValor(String.valueOf(mes));
        }
    }

    /**
     * Traduz a funcao 'ano'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirAno(FuncaoTipoItem funcao) throws InterpretadorFormulaException {

        // Same two sources as mes; the item path takes the first four characters of the query
        // result as the year and does not validate the date.
        MontadorQuery montadorQuery = new QueryItemTipoUnico(persistencia, descritor, this.periodo, sessao, fabricaObjetos);

        String data = "";
        int ano = 0;

        // Caso a função esteja recebendo data através de um Item.
        if (!funcao.getItens().isEmpty()) {

            montadorQuery.montarQueryItem(funcao.getItem(0));

            data = executorQuery.executarCmdSql(funcao.getItem(0).getQuery().getDescricao());

            funcao.getItem(0).getQuery().setValor(data);
            funcao.addQueryDebug(funcao.getItem(0).getQuery().getDescricao());

            // substring(0, 4) reads the year when the result starts with it, for example
            // 2019-07-15 gives 2019.
            ano = Integer.parseInt(data.substring(0, 4));

            // Caso a função esteja recebendo data através de um Parametro.
        } else if (!funcao.getParametros().isEmpty()) {

            data = ((Parametro) funcao.getParametros().get(0)).getValor();
            if (!UtilDataInfra.isDataValidaFormatoBarraDDMMYYYY(data.replace("\"", ""))) {
                String msg_excecao = String.format(
                        MensagensSistema.MSG_ERRO_PARAMETRO_FUNCAO_ANO_INVALIDO.getMensagem(),
                        data
                );
                throw new InterpretadorFormulaException(msg_excecao);
            }

            // For a parameter written in double quotes, such as "15/07/2019" with the quotes,
            // indices 7 to 10 hold 2019, which substring(7, 11) extracts.
            ano = Integer.parseInt(data.substring(7, 11));
        }

        // No items and no parameters leave the date empty and the value unchanged.
        if (!data.isEmpty()) {
            funcao.setValor(String.valueOf(ano));
        }
    }

    /**
     * Retorna o mes da data especificada.
     *
     * @param str
     * @return
     */
    private String obterMes(String str, String delim) {

        // A StringTokenizer splits the date on the given delimiter into at most three slots, and
        // the method returns the second token. More than three tokens throws
        // ArrayIndexOutOfBoundsException, and fewer than two returns null, which makes the later
        // parseInt fail.
        String[] retornoArray = new String[3];
        StringTokenizer st = new StringTokenizer(str);

        int i = 0;
        while (st.hasMoreTokens()) {
            // nextToken(delim) switches the tokenizer's delimiter to the one given, because it was
            // created with the default whitespace delimiters.
            retornoArray[i++] = st.nextToken(delim);
        }
        return retornoArray[1];
    }

    /**
     * Traduz a funcao ABS.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirAbs(Funcao funcao) throws InterpretadorFormulaException {

        // Without parameters nothing is computed and the value stays as it was.
        if (!funcao.getParametros().isEmpty()) {

            String expressaoParametro = ((Parametro) funcao.getParametros().get(0)).getTexto();

            // The parameter text is interpreted as a complete formula with this period and
            // destination, and its numeric result is read back.
            Formula formula = new Formula(expressaoParametro, this.periodo, destino);
            RetornoFormula retorno = ControleInterpretadorFormula
                    .obterUnicaInstancia(persistencia, sessao, fabricaObjetos)
                    .interpretarFormula(
                            persistencia,
                            descritor,
                            formula
                    );
            try {
                // Only status 0 with a non-empty result sets a value; for example -12.50 becomes
                // 12.50. A non-numeric result makes createBigDecimal throw, which is rethrown as
                // InterpretadorFormulaException.
                if (retorno.getStatus() == 0) {
                    if (!retorno.getValor().isEmpty()) {
                        funcao.setValor(NumberUtils.createBigDecimal(retorno.getValor()).abs().toString());
                    }
                }
            } catch (Exception e) {
                throw new InterpretadorFormulaException(
                        String.format(
                                MensagensSistema.MSG_ERRO_GERAL.getMensagem(),
                                "Parâmetro não é uma expressão numérica válida para a função ABS!"
                        )
                );
            }
        }
    }

    /**
     * Traduz a funcao 'trimestre_tributacao'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirTrimestreTributacao(Funcao funcao) throws InterpretadorFormulaException {

        // Only the first parameter is read, and its value is sent unchanged to
        // SELECT_TRIMESTRE_TRIBUTACAO; the result is wrapped in double quotes.
        List<Parametro> l = (List<Parametro>) funcao.getParametros(); // Obtem a lista de parametros
        Parametro p = (Parametro) l.get(0); // Obtem o unico parametro
        String parametro = p.getValor();

        funcao.setValor("\"" + executorQuery.executarQueryXml(EQueries.SELECT_TRIMESTRE_TRIBUTACAO.toString(), parametro) + "\"");

        // Debug text only. Annual apuration gives '999'; otherwise the position of the given
        // letter in forma_trib_per maps 1 to T01, 2 to T02, 3 to T03 and 4 to T04, and an absent
        // letter gives 'NULL'.
        String dummy = "SELECT IF(forma_apur='A','999',"
                + "\n(SELECT CASE (%s)"
                + "\n WHEN  'A' THEN"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'A') > 0,"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'A') = 1, 'T01',"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'A') = 2, 'T02',"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'A') = 3, 'T03',"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'A') = 4, 'T04', 'NULL')))), 'NULL')"
                + "\n  WHEN  'P' THEN"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'P') > 0,"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'P') = 1, 'T01',"
                + "\n  IF (INSTR(reg_0010.forma_trib_per,'P') = 2, 'T02',"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'P') = 3, 'T03',"
                + "\nIF (INSTR(reg_0010.forma_trib_per,'P') = 4, 'T04', 'NULL')))), 'NULL')"
                + "\n  WHEN  'R' THEN"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'R') > 0,"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'R') = 1, 'T01',"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'R') = 2, 'T02',"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'R') = 3, 'T03',"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'R') = 4, 'T04', 'NULL')))), 'NULL')"
                + "\n  WHEN  'E' THEN"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'E') > 0,"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'E') = 1, 'T01',"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'E') = 2, 'T02',"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'E') = 3, 'T03',"
                + "\n IF (INSTR(reg_0010.forma_trib_per,'E') = 4, 'T04', 'NULL')))), 'NULL')"
                + "\n ELSE 'NULL'"
                + "\n END AS trimestre FROM reg_0010)"
                + "\n ) AS retorno FROM reg_0010";
        funcao.addQueryDebug(String.format(dummy, parametro));
    }

    /**
     * Traduz a funcao 'bal_red'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirBalRed(Funcao funcao) throws InterpretadorFormulaException {

        // Only the first parameter is used; it is sent unchanged to SELECT_BAL_RED and the result
        // is quoted.
        List<Parametro> l = (List<Parametro>) funcao.getParametros(); // Obtem a lista de parametros
        Parametro p = (Parametro) l.get(0); // Obtem o unico parametro
        String parametro = p.getValor();

        funcao.setValor("\"" + executorQuery.executarQueryXml(EQueries.SELECT_BAL_RED.toString(), parametro) + "\"");

        // Debug text only: codes A01 to A12 read the character at that month's position of
        // reg_0010.mes_bal_red, and any other code gives '999'.
        String dummy = "SELECT CASE (%s)\n"
                + " WHEN 'A01' THEN SUBSTR(reg_0010.mes_bal_red,1,1)\n"
                + " WHEN 'A02' THEN SUBSTR(reg_0010.mes_bal_red,2,1)\n"
                + " WHEN 'A03' THEN SUBSTR(reg_0010.mes_bal_red,3,1)\n"
                + " WHEN 'A04' THEN SUBSTR(reg_0010.mes_bal_red,4,1)\n"
                + " WHEN 'A05' THEN SUBSTR(reg_0010.mes_bal_red,5,1)\n"
                + " WHEN 'A06' THEN SUBSTR(reg_0010.mes_bal_red,6,1)\n"
                + " WHEN 'A07' THEN SUBSTR(reg_0010.mes_bal_red,7,1)\n"
                + " WHEN 'A08' THEN SUBSTR(reg_0010.mes_bal_red,8,1)\n"
                + " WHEN 'A09' THEN SUBSTR(reg_0010.mes_bal_red,9,1)\n"
                + " WHEN 'A10' THEN SUBSTR(reg_0010.mes_bal_red,10,1)\n"
                + " WHEN 'A11' THEN SUBSTR(reg_0010.mes_bal_red,11,1)\n"
                + " WHEN 'A12' THEN SUBSTR(reg_0010.mes_bal_red,12,1)\n"
                + " ELSE '999'\n"
                + " END AS retorno FROM reg_0010";
        funcao.addQueryDebug(String.format(dummy, parametro));
    }

    /**
     * Traduz a funcao 'credito'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirCredito(Funcao funcao) throws InterpretadorFormulaException {

        // The parameter text is evaluated as a full formula with this period and destination; its
        // numeric result decides the credit.
        String expressaoParametro = ((Parametro) funcao.getParametros().get(0)).getTexto();
        Formula formula = new Formula(expressaoParametro, this.periodo, destino);
        RetornoFormula retorno = ControleInterpretadorFormula
                .obterUnicaInstancia(persistencia, sessao, fabricaObjetos)
                .interpretarFormula(
                        persistencia,
                        descritor,
                        formula
                );

        try {
            // A negative result is returned as its absolute value and anything else gives "0"; for
            // example -300.00 gives 300.00 and 50 gives 0. A non-zero status or an empty result
            // leaves the value unchanged.
            if (retorno.getStatus() == 0) {
                if (!retorno.getValor().isEmpty()) {
                    BigDecimal valor = new BigDecimal(retorno.getValor());
                    if (valor.compareTo(BigDecimal.ZERO) < 0) {
                        funcao.setValor(valor.multiply(new BigDecimal(-1)).toString());
                    } else {
                        funcao.setValor("0");
                    }
                }
            }
        } catch (Exception e) {
            throw new InterpretadorFormulaException(
                    String.format(
                            MensagensSistema.MSG_ERRO_GERAL.getMensagem(),
                            "Parâmetro não é uma expressão numérica válida para a função credito!"
                    )
            );
        }
    }

    /**
     * Traduz a funcao 'debito'.
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirDebito(Funcao funcao) throws InterpretadorFormulaException {

        // The mirror of credito: the parameter text is evaluated as a full formula with this
        // period and destination.
        String expressaoParametro = ((Parametro) funcao.getParametros().get(0)).getTexto();
        Formula formula = new Formula(expressaoParametro, this.periodo, destino);
        RetornoFormula retorno = ControleInterpretadorFormula
                .obterUnicaInstancia(persistencia, sessao, fabricaObjetos)
                .interpretarFormula(
                        persistencia,
                        descritor,
                        formula
                );
        try {
            // Only a positive result is kept and anything else gives "0"; for example 80.10 stays
            // 80.10 and -5 gives 0. A non-numeric result is rethrown as
            // InterpretadorFormulaException.
            if (retorno.getStatus() == 0) {
                if (!retorno.getValor().isEmpty()) {
                    BigDecimal valor = new BigDecimal(retorno.getValor());
                    if (valor.compareTo(BigDecimal.ZERO) > 0) {
                        funcao.setValor(valor.toString());
                    } else {
                        funcao.setValor("0");
                    }
                }
            }
        } catch (Exception e) {
            throw new InterpretadorFormulaException(
                    String.format(
                            MensagensSistema.MSG_ERRO_GERAL.getMensagem(),
                            "Parâmetro não é uma expressão numérica válida para a função debito!"
                    )
            );
        }
    }

    /**
     * Traduz a funcao 'meses_periodo'.
     * <p>
     * A função retornará o número de meses do período, calculado a partir das datas do registro X030
     * do período, descontados os meses arbitrados quando for o caso.
     * ------------------------------------------------------------------------------------------------
     * Critérios a serem verificados neste cálculo:
     * <p>
     * - Período -> Preenchimento obrigatório
     * <p>
     * - Data de inicio do arquivo (0000) -> Preenchimento obrigatório
     * - Data de fim do arquivo (0000) -> Preenchimento obrigatório
     * - Forma de tributação da escrituração (0010) -> Preenchimento obrigatório
     * - Indicador de optante pelo Refis (0010) -> Preenchimento obrigatório
     * <p>
     * - Caso a forma de tributação da escrituração não seja "Imune de IRPJ" nem "Isento de IRPJ":
     * <p>
     * - Forma de apuração da escrituração (0010) -> Preenchimento obrigatório
     * <p>
     * - Forma de tributação ao longo do período (0010) -> Preenchimento obrigatório
     *
     * @param funcao
     * @throws InterpretadorFormulaException
     */
    private void traduzirMesesPeriodo(Funcao funcao) throws InterpretadorFormulaException {
        // Dates in the registers are parsed as ddMMyyyy, and only the month number of each is used
        // in the count.
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        SimpleDateFormat sdfMes = new SimpleDateFormat("MM");
        int nroMesesPeriodo = 0;

        try {
            // Registers 0000 and 0010 are each read with an empty filter list, so
            // selecionarRegistro returns whichever single row it finds for each register.
            Registro registro0000 = persistencia
                    .getRegistroDAO()
                    .selecionarRegistro(
                            descritor.getMetadadosRegistro("0000"),
                            new ArrayList<FiltroCampoValorComparador>()
                    );
            Registro registro0010 = persistencia
                    .getRegistroDAO()
                    .selecionarRegistro(
                            descritor.getMetadadosRegistro("0010"),
                            new ArrayList<FiltroCampoValorComparador>()
                    );

            String dtIni0000Str = registro0000.getCampo("DT_INI").getValor();
            String dtFin0000Str = registro0000.getCampo("DT_FIN").getValor();
            String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
            String formaApur = registro0010.getCampo("FORMA_APUR").getValor();
            String formaTribPer = registro0010.getCampo("FORMA_TRIB_PER").getValor();
            String optRefis = registro0010.getCampo("OPT_REFIS").getValor();

            // Each failed check overwrites campo, so only the last missing field is reported; when
            // both the start date and the Refis indicator are empty, the message names the Refis
            // indicator.
            String campo = "";
            String msg_excecao = MensagensSistema.MSG_ERRO_CAMPO_INVALIDO_MESES_PERIODO.getMensagem();

            // validando período
            if (this.periodo == null || this.periodo.isEmpty()) {
                campo = "Periodo";
            }

            // validando data inicio e fim do 0000
            if (dtIni0000Str == null || dtIni0000Str.isEmpty()) {
                campo = "Data inicio escrituração";
            }
            if (dtFin0000Str == null || dtFin0000Str.isEmpty()) {
                campo = "Data final escrituração";
            }

            // validando tipo de tributação do 0010
            if (formaTrib == null || formaTrib.isEmpty()) {
                campo = "Forma tributação";
            }
            // validando indicador do Refis
            if (optRefis == null || optRefis.isEmpty()) {
                campo = "Indicador de optante pelo Refis";
            }
            // Se algum campo obrigatorio nao estiver preenchido, retornara campo invalido.
            // Se formaTrib for imune ou isento, forma de apuracao e forma de tributacao do periodo nao sao exigidas.
            if (!campo.isEmpty()) {
                // Missing mandatory data stops here. Apuration form and per-period taxation are
                // then required only when the taxation form is neither immune nor exempt.
                throw new InterpretadorFormulaException(String.format(msg_excecao, campo));
            } else if (!formaTrib.equals(EnumFormaTributacaoLucro.IMUNE_IRPJ.idAsString())
                    && !formaTrib.equals(EnumFormaTributacaoLucro.ISENTO_IRPJ.idAsString())) {

                // validando forma de apuração do 0010
                if (formaApur == null || formaApur.isEmpty()) {
                    throw new InterpretadorFormulaException(String.format(msg_excecao, "Forma apuração"));
                }

                // validando forma de tributação do período do 0010
                if (formaTribPer == null || formaTribPer.isEmpty()) {
                    throw new InterpretadorFormulaException(String.format(msg_excecao, "Forma Tributação Período"));
                }
            }

            // Pesquisando registro X030 cadastrados, para pegar data inicial / final do que vier primeiro (PER_APUR igual ao periodo).
            // X030 = N030 | P030 | T030 | U030
            Date[] d = new Date[2];
            Registro regPer030 = null;

            // The registers are tried in the order N030, P030, U030, T030, each filtered by
            // PER_APUR equal to the period; the first match supplies the dates and ends the loop.
            String codsReg[] = {"N030", "P030", "U030", "T030"};
            List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
            filtros.add(new FiltroCampoValorComparador("PER_APUR", this.periodo, EnumComparadores.IGUAL));
            for (int i = 0; i < codsReg.length; i++) {
                regPer030 = persistencia
                        .getRegistroDAO()
                        .selecionarRegistro(
                                descritor.getMetadadosRegistro(codsReg[i]),
                                filtros
                        );

                // The PER_APUR value is compared again in Java before the match is accepted, and a
                // row whose dates fail ddMMyyyy parsing ends in the ParseException handler.
                if (regPer030 != null && regPer030.getCampo("PER_APUR").getValor().equals(this.periodo)) {
                    d[0] = sdf.parse(regPer030.getCampo("DT_INI").getValor());
                    d[1] = sdf.parse(regPer030.getCampo("DT_FIN").getValor());
                    break;
                }
            }

            // When no register has the period, the message reports that the period dates are
            // missing from N030, P030, T030 or U030.
            if (d[0] == null || d[1] == null) {
                throw new InterpretadorFormulaException(String.format(msg_excecao,
                        "Datas de inicio e fim de PERIODO não cadastradas no sistema (N030, P030, T030 ou U030)!"));
            }

            Date dataInicial = d[0];
            Date dataFinal = d[1];
            // The month count ignores years and days; for example 01/04 to 30/06 gives 6 - 4 + 1 =
            // 3, and 01/01 to 31/12 gives 12.
            int mesInicial = Integer.valueOf(sdfMes.format(dataInicial));
            int mesFinal = Integer.valueOf(sdfMes.format(dataFinal));
            int nroMesesPeriodoCalculado = mesFinal - mesInicial + 1;
            int nroMesesArbitrados = 0;

            // Calculo dos meses arbitrados
            if ( // Se o arquivo não for Trimestral
                    !this.periodo.equals("T01")
                    && !this.periodo.equals("T02")
                    && !this.periodo.equals("T03")
                    && !this.periodo.equals("T04")
                    && !regPer030.getMetadadosRegistro().getId().equals("T030")
                    // E a forma de tributação do 0010 é lucro real/presumido arbitrado
                    && (formaTrib.equals(EnumFormaTributacaoLucro.LUCRO_REAL_ARBITRADO.idAsString())
                    || formaTrib.equals(EnumFormaTributacaoLucro.LUCRO_PRESUMIDO_REAL_ARBITRADO.idAsString()))) {
                nroMesesArbitrados = calcularMesesArbitrados(registro0000, formaTribPer, dataInicial, dataFinal);
            }

            // For example, a 12-month period with one fully arbitrated quarter gives 12 - 3 = 9.
            nroMesesPeriodo = nroMesesPeriodoCalculado - nroMesesArbitrados;

            funcao.setValor(String.valueOf(nroMesesPeriodo));
        } catch (ExcecaoRegistroCorrompido e) {
            String msg_excecao = String.format(MensagensSistema.MSG_ERRO_EXECUCAO_SQL.getMensagem(),
                    "Registro 0000 ou 0010 corrompido!");
            throw new InterpretadorFormulaException(msg_excecao);
        } catch (ExcecaoAcessoPersistencia e) {
            String msg_excecao = String.format(MensagensSistema.MSG_ERRO_EXECUCAO_SQL.getMensagem(),
                    "Erro de leitura no banco de dados (Registro 0000 ou 0010)!");
            throw new InterpretadorFormulaException(msg_excecao);
        } catch (ParseException e) {
            throw new InterpretadorFormulaException(
                    String.format(
                            MensagensSistema.MSG_ERRO_GERAL.getMensagem(),
                            "Erro de parser de datas!"
                    )
            );
        }

        funcao.setValor(String.valueOf(nroMesesPeriodo));
    }

    /**
     * Calcula os meses arbitrados de acordo com o periodo da forma de tributação.
     *
     * @param registro0000
     * @param formaTribPer
     * @param dtIniCalculada
     * @param dtFinCalculada
     * @return
     */
    private int calcularMesesArbitrados(
            Registro registro0000,
            String formaTribPer,
            Date dtIniCalculada,
            Date dtFinCalculada)
            throws InterpretadorFormulaException {

        int nroMesesArbitrados = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        SimpleDateFormat sdfMes = new SimpleDateFormat("MM");

        int nroMesesArbitradosForaPerInicio = 0;
        int nroMesesArbitradosForaPerFinal = 0;
        int qtdTrimestres = 0;

        // Each character of formaTribPer stands for one quarter by position, 0 to 3, and only
        // positions holding 'A' are considered.
        char[] formaTPerArray = formaTribPer.toCharArray();
        for (int i = 0; i < formaTPerArray.length; i++) {

            // Se algum dos trimestres for igual a 'A'
            if (formaTPerArray[i] == 'A') {

                // A partir da posicao do trimestre, são retornadas as datas inicial e final do mesmo.
                Date[] d = calcularDatas(registro0000, i, i);
                Date dtIniPerArbitrado = d[0];
                Date dtFinPerArbitrado = d[1];

                // Contando todos os trimestres que estejam dentro do periodo calculado.
                if ((dtIniPerArbitrado.after(dtIniCalculada)
                        || dtIniPerArbitrado.equals(dtIniCalculada))
                        && (dtFinPerArbitrado.before(dtFinCalculada)
                        || dtFinPerArbitrado.equals(dtFinCalculada))) {
                    qtdTrimestres++;
                }

                // Arbitrados que comecam antes do inicio do periodo calculado
                if (dtIniPerArbitrado.before(dtIniCalculada)
                        && (dtFinPerArbitrado.after(dtIniCalculada)
                        || dtFinPerArbitrado.equals(dtIniCalculada))) {

                    // The count is assigned, not added, so if several quarters overlap the start,
                    // the last one checked decides the value.
                    nroMesesArbitradosForaPerInicio
                            = Integer.valueOf(sdfMes.format(dtFinPerArbitrado))
                            - Integer.valueOf(sdfMes.format(dtIniCalculada))
                            + 1;
                }

                // Arbitrados que terminam depois do fim do periodo calculado
                if (dtFinCalculada.before(dtFinPerArbitrado)
                        && (dtIniPerArbitrado.before(dtFinCalculada)
                        || dtIniPerArbitrado.equals(dtFinCalculada))) {
                    nroMesesArbitradosForaPerFinal
                            = Integer.valueOf(sdfMes.format(dtFinCalculada))
                            - Integer.valueOf(sdfMes.format(dtIniPerArbitrado))
                            + 1;
                }
            }
        }

        // For example, 'A' at positions 1 and 2 with a calculated period of 01/01 to 31/12 gives 2
        // * 3 + 0 + 0 = 6.
        nroMesesArbitrados = qtdTrimestres * 3 + nroMesesArbitradosForaPerInicio + nroMesesArbitradosForaPerFinal;

        return nroMesesArbitrados;
    }

    /**
     * Calcula as datas inicial e final para o período definido.
     *
     * @param registro0000
     * @param posPrimTrimestre
     * @param posUltTrimestre
     * @return retorna um vetor com a data inicial [0] e final [1].
     * @throws InterpretadorFormulaException
     */
    private Date[] calcularDatas(
            Registro registro0000,
            int posPrimTrimestre,
            int posUltTrimestre) throws InterpretadorFormulaException {

        Date[] retorno = new Date[2];
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        SimpleDateFormat sdfAno = new SimpleDateFormat("yyyy");
        Date dtIniPrimTrimestre = null, dtIni0000, dtFin0000, dtFinUltTrimestre = null;

        try {
            // Both 0000 dates are parsed as ddMMyyyy, and the year of DT_INI is used for every
            // quarter boundary built below.
            dtIni0000 = sdf.parse(registro0000.getCampo("DT_INI").getValor());
            dtFin0000 = sdf.parse(registro0000.getCampo("DT_FIN").getValor());

            String anoDtIni0000 = sdfAno.format(dtIni0000);

            // A position of -1 means the quarter was not found, and it is reported as an invalid
            // per-period taxation field.
            if (posPrimTrimestre == -1 || posUltTrimestre == -1) {
                throw new InterpretadorFormulaException(String.format(
                        MensagensSistema.MSG_ERRO_CAMPO_INVALIDO_MESES_PERIODO.getMensagem(),
                        "Forma Tributação Período - E"));
            } else {
                // Position 0 starts at the 0000 start date rather than 1 January; positions 1, 2
                // and 3 start on 01/04, 01/07 and 01/10. The end is the last day of the last
                // position's quarter: 31/03, 30/06, 30/09 or 31/12.
                if (posPrimTrimestre == 0) {
                    dtIniPrimTrimestre = dtIni0000;
                    if (posPrimTrimestre == posUltTrimestre) {
                        dtFinUltTrimestre = sdf.parse("3103" + anoDtIni0000);
                    } else {
                        if (posUltTrimestre == 1) {
                            dtFinUltTrimestre = sdf.parse("3006" + anoDtIni0000);
                        } else if (posUltTrimestre == 2) {
                            dtFinUltTrimestre = sdf.parse("3009" + anoDtIni0000);
                        } else if (posUltTrimestre == 3) {
                            dtFinUltTrimestre = sdf.parse("3112" + anoDtIni0000);
                        }
                    }
                } else {
                    if (posPrimTrimestre == 1) {
                        dtIniPrimTrimestre = sdf.parse("0104" + anoDtIni0000);
                        if (posPrimTrimestre == posUltTrimestre) {
                            dtFinUltTrimestre = sdf.parse("3006" + anoDtIni0000);
                        } else if (posUltTrimestre == 2) {
                            dtFinUltTrimestre = sdf.parse("3009" + anoDtIni0000);
                        } else if (posUltTrimestre == 3) {
                            dtFinUltTrimestre = sdf.parse("3112" + anoDtIni0000);
                        }
                    } else {
                        if (posPrimTrimestre == 2) {
                            dtIniPrimTrimestre = sdf.parse("0107" + anoDtIni0000);

                            if (posPrimTrimestre == posUltTrimestre) {
                                dtFinUltTrimestre = sdf.parse("3009" + anoDtIni0000);
                            } else {
                                dtFinUltTrimestre = sdf.parse("3112" + anoDtIni0000);
                            }
                        } else if (posPrimTrimestre == 3) {
                            dtIniPrimTrimestre = sdf.parse("0110" + anoDtIni0000);
                            dtFinUltTrimestre = sdf.parse("3112" + anoDtIni0000);
                        }
                    }
                }

//                Validação com datas do 0000 (Se a data inicial do período for menor que a data inicial
//                da escrituração, setará a data inicial do período como a data inicial da escrituração;
//                se a data final do período for maior que a data final da escrituração, usará a data final da
//                escrituração)
                if (dtIni0000.after(dtIniPrimTrimestre)) {
                    dtIniPrimTrimestre = dtIni0000;
                }
                if (dtFin0000.before(dtFinUltTrimestre)) {
                    dtFinUltTrimestre = dtFin0000;
                }

                retorno[0] = dtIniPrimTrimestre;
                retorno[1] = dtFinUltTrimestre;
            }

            return retorno;
        } catch (ParseException pe) {
            throw new InterpretadorFormulaException(
                    String.format(
                            MensagensSistema.MSG_ERRO_GERAL.getMensagem(),
                            "Erro de parser de datas!"
                    )
            );
        }
    }

    /**
     * Traduz a funcao 'T_DRE'. Essa função retorna o valor do parâmetro passado multiplicado por -1.
     *
     * @param funcao SQL
     * @throws InterpretadorFormulaException
     */
    private void traduzirT_Dre(Funcao funcao) throws InterpretadorFormulaException {

        // The parameter text is evaluated as a full formula with this period and destination, and
        // its numeric result is negated.
        String expressaoParametro = ((Parametro) funcao.getParametros().get(0)).getTexto();
        Formula formula = new Formula(expressaoParametro, this.periodo, destino);
        RetornoFormula retorno = ControleInterpretadorFormula
                .obterUnicaInstancia(persistencia, sessao, fabricaObjetos)
                .interpretarFormula(
                        persistencia,
                        descritor,
                        formula
                );
        try {
            // A non-zero result is negated, for example 1500.00 gives -1500.00; a zero of any
            // scale, such as 0.00, gives "0". A non-zero status or an empty result leaves the
            // value unchanged.
            if (retorno.getStatus() == 0) {
                if (!retorno.getValor().isEmpty()) {
                    BigDecimal valor = new BigDecimal(retorno.getValor());
                    if (valor.compareTo(BigDecimal.ZERO) != 0) {
                        funcao.setValor(valor.negate().toString());
                    } else {
                        funcao.setValor("0");
                    }
                }
            }
        } catch (Exception e) {
            throw new InterpretadorFormulaException(
                    String.format(
                            MensagensSistema.MSG_ERRO_GERAL.getMensagem(),
                            "Parâmetro não é uma expressão numérica válida para a função t_dre!"
                    )
            );
        }
    }

    /**
     * Traduz a funcao 'ARRED'. Essa função retorna o valor do parâmetro passado arredondando.Caso a escala não seja
     * informada, a escala padrão é 2.
     *
     * @param funcao SQL
     * @throws InterpretadorFormulaException
     */
    private void traduzirArred(Funcao funcao) throws InterpretadorFormulaException {

        // The first parameter's text is evaluated as a full formula; an optional second parameter
        // gives the number of decimal places.
        String expressaoParametro = ((Parametro) funcao.getParametros().get(0)).getTexto();
        Formula formula = new Formula(expressaoParametro, this.periodo, destino);
        RetornoFormula retorno = ControleInterpretadorFormula
                .obterUnicaInstancia(persistencia, sessao, fabricaObjetos)
                .interpretarFormula(
                        persistencia,
                        descritor,
                        formula
                );
        try {
            if (retorno.getStatus() == 0) {

                // Zero of any scale gives "0" without scaling; an empty result or a non-zero
                // status leaves the value unchanged.
                if (!retorno.getValor().isEmpty()) {
                    BigDecimal valor = new BigDecimal(retorno.getValor());

                    if (valor.compareTo(BigDecimal.ZERO) != 0) {

                        //Definindo escala padrao, caso nao seja informado nenhum outro valor
                        String escala = "2";

                        // The scale comes from the second parameter's text only when exactly two
                        // parameters exist; otherwise the default of 2 is kept.
                        if (funcao.getParametros().size() == 2) {

                            //obtendo parametro
                            Parametro parametroEscala = (Parametro) funcao.getParametros().get(1);

                            if (parametroEscala != null && !parametroEscala.getTexto().isEmpty()) {
                                escala = parametroEscala.getTexto();
                            }
                        }

                        // HALF_EVEN rounding sends ties to the even digit: 2.345 at scale 2 gives
                        // 2.34, while 2.355 gives 2.36. A scale text that is not an integer throws
                        // NumberFormatException, which is rethrown below.
                        funcao.setValor(
                                valor
                                        .setScale(
                                                Integer.parseInt(escala),
                                                RoundingMode.HALF_EVEN
                                        ).toString()
                        );
                    } else {
                        funcao.setValor("0");
                    }
                }
            }
        } catch (Exception e) {
            throw new InterpretadorFormulaException(
                    String.format(
                            MensagensSistema.MSG_ERRO_GERAL.getMensagem(),
                            "Parâmetro não é uma expressão numérica válida para a função trunc!"
                    )
            );
        }
    }
}

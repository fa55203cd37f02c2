/*
 * Feeds a JasperReports report of output fiscal documents for one assessment period, reading the
 * documents from a single DAO-backed JDBC result set. The main data source gives one document row
 * per next() call. For each row it builds a field map of nested data sources: a one-row header
 * copied from the current row, an analytic-record subreport that queries the DAO lazily, and, for
 * C100 rows, an observation subreport whose rows can in turn open adjustment data sources. Totals
 * and adjustment summaries are attached to the last row. Progress is reported against a count
 * fetched in the constructor, and the connection behind the result set is closed when the rows run
 * out or an error occurs.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.AjustesSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.ObservacoesSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.ObservacoesSaida_C100;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.RegAnaliticoSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.ResumoAjustesSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.ResumoTotaisSaida;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 *
 * Documentos Fiscais – SAÍDA
 *
 * */

public class _DataSourcePrincipalDocSaida extends DataSourceRelatorioObservable
{
    /**
     * DAO shared by the outer source and every inner class through the outer instance; all queries
     * here go through it.
     */
    private IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida;

    /**
     * Null until the first next() call; after that it is the single cursor over document rows,
     * whose column positions next() and obterHashDocSaida depend on.
     */
    private ResultSet _resDocumentosSaida = null;
    private ParametroPesquisa parametroPesquisa;
    /**
     * Replaced by a fresh map on each data row. It starts empty, so the placeholder row of an
     * empty period answers null for every field.
     */
    private HashMap<String, Object> hashDocSaida = new HashMap<String, Object>();

    /**
     * Counts rows consumed and is compared with the expected count to find the last row; after
     * closing it ends one past the row count.
     */
    private Integer progresso = 0;
    /**
     * Read once at construction; set to -1 after an empty period's placeholder row so that branch
     * cannot run twice.
     */
    private Integer quantidadeDeDocumentosDeSaidaPorPeriodo;

    public _DataSourcePrincipalDocSaida(ParametroPesquisa idE100periodoApuracao,
        IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida) throws ExcecaoBanco
        {
            this.parametroPesquisa = idE100periodoApuracao;
            this.daoDocumentosFiscaisSaida = daoDocumentosFiscaisSaida;
            // The count query runs here, so just building the data source already hits the
            // database and may throw ExcecaoBanco.
            this.quantidadeDeDocumentosDeSaidaPorPeriodo = this.daoDocumentosFiscaisSaida.getQuantidadeDeDocumentosDeSaidaPorPeriodo(this.parametroPesquisa.getID());
        }

    /**
     * Carrega os documentos de saída do período de apuração, caso ainda não tenham sido carregados.
     * @throws ExcecaoBanco
     */
    private void carregarRegistrosSeExistir()
    throws ExcecaoBanco
    {
        //executa uma unica vez.
        if(_resDocumentosSaida == null)
        {
            try
            {
                // Sends a status message with no counter values before the query runs.
                this.atualizaProgresso(null, null, "Execution query...");

                this._resDocumentosSaida = this.daoDocumentosFiscaisSaida.getDocumentosFiscaisSaidaDoPeriodoDeApuracao(this.parametroPesquisa.getID());
            }
            catch(Exception e)
            {
                // Any failure leaves the result set null, so a later call tries the query again;
                // the error is rethrown wrapped in ExcecaoBanco.
                e.printStackTrace();
                throw new ExcecaoBanco(e);

            }

        }
    }

    public Integer getQuantidadeDeDocumentosDeSaidaPorPeriodo()
    {
        // Returns -1 rather than 0 once an empty report has emitted its placeholder row.
        return quantidadeDeDocumentosDeSaidaPorPeriodo;
    }

	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField field) throws JRException {
	    // Looks the report field up in the current row's map; names not put there in next() give
	    // null.
	    return hashDocSaida.get(field.getName());
    }


	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 *
	 *
	 * O método next é chamado até que retorne falso. Quando _resDocumentosSaida.next() tiver fim a conexão é fechada.
	 *
	 */
	public boolean next() throws JRException {

       boolean hasNext = false;
        try
        {
            this.carregarRegistrosSeExistir();

            hasNext = _resDocumentosSaida != null && _resDocumentosSaida.next();

            if (hasNext)
            {
                // Columns 2 and 3 hold the record type and id that key every sub-query for this
                // document.
                String strReg = _resDocumentosSaida.getString(2);
                String strId  = _resDocumentosSaida.getString(3);

                this.progresso++;

                // A true return from the progress callback means the run was cancelled; the
                // exception thrown here is caught below, which closes the connection and rethrows
                // it as JRException.
                if (atualizaProgresso(this.progresso, quantidadeDeDocumentosDeSaidaPorPeriodo, "Buscando registros "))
                    throw new ExcecaoAcaoProgressiva("Operação cancelada");

                hashDocSaida = new HashMap<String, Object>();
                // The header map is copied from the cursor now, because the cursor moves on at the
                // next call.
                hashDocSaida.put("DataSourceSubSaida", new _DataSourceDocSaida(this.obterHashDocSaida()));
                // Only stores the id and type; the analytic query runs when the subreport first
                // calls next().
                hashDocSaida.put("DataSourceSubReportSaidaAnalitico", new _DataSourceSubReportSaidaAnalitico(strId, strReg));

                // C100 observations are attached at document level; for other record types the
                // analytic subreport attaches observations per analytic row instead.
                if(strReg.equals("C100"))
                {
                    @SuppressWarnings("unchecked")
                    Collection<ObservacoesSaida> beanCollection =
                        (Collection<ObservacoesSaida>)CustomResultSet.getListDomainEnt(new ObservacoesSaida_C100(),this.daoDocumentosFiscaisSaida.getObservacoesLancamentoC100(strId));
                    hashDocSaida.put("DataSourceSubReportSaidaObservacoes", new _DataSourceSubReportSaidaObservacaoC100(beanCollection));
                }

                // Example: with a count of 3, the summaries go only on the third row, when
                // progresso reaches 3; they are queried by period id, not per document.
                if(this.progresso.intValue() == this.quantidadeDeDocumentosDeSaidaPorPeriodo.intValue())
                {
                    hashDocSaida.put("DataSourceResumoTotais", new
                        JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoTotaisSaida(),
                            this.daoDocumentosFiscaisSaida.getResumoTotaisSaida(this.parametroPesquisa.getID()))));
                    hashDocSaida.put("DataSourceResumoAjustes", new
                        JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new ResumoAjustesSaida(),
                            this.daoDocumentosFiscaisSaida.getResumoAjustesSaida(this.parametroPesquisa.getID()))));
                }
            }
            else if (!hasNext && this.quantidadeDeDocumentosDeSaidaPorPeriodo.intValue() == 0)
            {
                //relatorio vazio
                hasNext = true;
                // Example: a count of 0 yields one row with the empty initial map; -1 keeps the
                // next call out of this branch, so that call returns false.
                this.quantidadeDeDocumentosDeSaidaPorPeriodo = -1;
            }

            // Runs on every call, including the first call after the last row has been consumed.
            // At that point the result set is after-last (or, for an empty period, exhausted after
            // the placeholder row), so the report's connection is closed and
            // false is returned. The progress counter is advanced once more, so it ends one past
            // the row count.
            if(!_resDocumentosSaida.isClosed() && (_resDocumentosSaida.isAfterLast() || !hasNext))
            {
                // The connection is reached through the statement that produced the result set and
                // closed via ConnectionDelegator.
                new ConnectionDelegator(
                    _resDocumentosSaida.getStatement().getConnection()).close();

                // This extra increment is why progresso ends one past the row count.
                this.progresso++;
                hasNext = false;
            }
        }
        catch (Exception e) {
            // Every failure path, cancellation included, ends here.
            e.printStackTrace();
            try
            {
                // Closes only if still open, so a connection already closed at normal end is not
                // closed again; a failure while closing is printed and the original error is
                // rethrown.
                if (_resDocumentosSaida != null && !_resDocumentosSaida.isClosed())
                    new ConnectionDelegator(
                        _resDocumentosSaida.getStatement().getConnection()).close();
            }
            catch (Exception eFechamento)
            {
                eFechamento.printStackTrace();
            }
            throw new JRException(e);
        }
        return hasNext;
	}

	/**
	 * tabela principal, os demais sub-reports passam a se conectar a ela por busca usando indices.
	 *
	 * @throws SQLException
	 */
	private HashMap<String, Object> obterHashDocSaida() throws SQLException {
	    // A local map distinct from the field of the same name; it becomes the one-row header
	    // source's data.
	    HashMap<String, Object> hashDocSaida = new HashMap<String, Object>();
        hashDocSaida.put("strReg", _resDocumentosSaida.getString(2));
        hashDocSaida.put("strId",  _resDocumentosSaida.getString(3));

        // A date is formatted to text only when present; a null date leaves the key absent, which
        // the header source reports as null.
        if (_resDocumentosSaida.getDate(5) != null)
            hashDocSaida.put("dataSaida", Formatador.dateParaString(_resDocumentosSaida.getDate(5)));

        if (_resDocumentosSaida.getDate(4) != null)
            hashDocSaida.put("dataEmissao", Formatador.dateParaString(_resDocumentosSaida.getDate(4)));

        // Columns 1, 6, 15 and 16 of the row are not read anywhere in this mapping.
        hashDocSaida.put("strNumeroInicial", _resDocumentosSaida.getString(7));
        hashDocSaida.put("strNumeroFinal", _resDocumentosSaida.getString(8));
        hashDocSaida.put("modelo", _resDocumentosSaida.getString(9));
        hashDocSaida.put("strNumeroCaixa", _resDocumentosSaida.getString(10));
        hashDocSaida.put("strNumeroSerieFab", _resDocumentosSaida.getString(11));
        hashDocSaida.put("serie", _resDocumentosSaida.getString(12));
        hashDocSaida.put("subSerie", _resDocumentosSaida.getString(13));

        hashDocSaida.put("situacao", _resDocumentosSaida.getString(14));

        // CPF from column 17 and CNPJ from column 18 share the key cnpfCpf; when both are
        // non-blank the CNPJ, written second, wins, and when both are blank the key is absent.
        if(_resDocumentosSaida.getString(17) != null && !_resDocumentosSaida.getString(17).toString().trim().equals(""))
            hashDocSaida.put("cnpfCpf", Formatador.getCPFFormatado(_resDocumentosSaida.getString(17).toString()));

        if(_resDocumentosSaida.getString(18) != null && !_resDocumentosSaida.getString(18).toString().trim().equals(""))
            hashDocSaida.put("cnpfCpf", Formatador.getCNPJFormatado(_resDocumentosSaida.getString(18).toString()));

        hashDocSaida.put("ie", _resDocumentosSaida.getString(19));

        // Note the column order: uf comes from column 21 and municipio from column 20.
        hashDocSaida.put("uf", _resDocumentosSaida.getString(21));
        hashDocSaida.put("municipio", _resDocumentosSaida.getString(20));

        hashDocSaida.put("razaoSocial", _resDocumentosSaida.getString(22));

        return hashDocSaida;
	}

	/**
	 * The main result set is read in one pass, so these paging hooks do nothing.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	/**
	 * Single-row source for the document header; it holds a map built from one cursor position, so
	 * its values stay fixed after the main cursor moves.
	 */
	public class _DataSourceDocSaida extends DataSourceRelatorioObservable{
	    private HashMap<String, Object> docSaida;
	    /**
	     * Starts at -1: the first next() moves to 0 and returns true, the second moves to 1 and
	     * returns false, giving exactly one row.
	     */
	    private int indexDataSourceDocSaida = -1;

	    public _DataSourceDocSaida(HashMap<String, Object> docSaida){
	        this.docSaida = docSaida;
	    }

	    public Object getFieldValue(JRField field) throws JRException {
	        // Keys are those set in obterHashDocSaida; an absent date or CPF/CNPJ key yields null.
	        return docSaida.get(field.getName());
	    }

	    public boolean next() throws JRException {
	        indexDataSourceDocSaida++;
	        return indexDataSourceDocSaida < 1;
	    }

	    public void habilitarPaginacao(boolean habilitar) {
	    }

	    @Override
	    public void setPaginaDaProximaRequisicao(long pagina) {
	    }
	}


	/**
	 * Rows of analytic records for one document, identified by the id and record type given at
	 * construction and loaded on first use.
	 */
	public class _DataSourceSubReportSaidaAnalitico extends DataSourceRelatorioObservable{
	    private HashMap<String, Object> regAnalitico;

	    /**
	     * Null until the first next(); the list is then loaded once and walked through this
	     * iterator.
	     */
	    private Iterator<RegAnaliticoSaida> itRegAnaliticoSaida;

	    private RegAnaliticoSaida regAnaliticoSaida;

	    private String strId;
	    private String strReg;

	    public _DataSourceSubReportSaidaAnalitico(String strId, String strReg) throws ExcecaoBanco{
	        this.strId = strId;
	        this.strReg = strReg;
	    }

	    public Object getFieldValue(JRField field) throws JRException {
	        return regAnalitico.get(field.getName());

	    }

	    public boolean next() throws JRException {
	        boolean hasNext= false;

	        // The DAO query runs only on the first call, which keeps building the main row cheap.
	        if (itRegAnaliticoSaida == null)
	        {
                try
                {
                    @SuppressWarnings("unchecked")
                    List<RegAnaliticoSaida> list =
                    	(List<RegAnaliticoSaida>)CustomResultSet.getListDomainEnt(new RegAnaliticoSaida(),
                        _DataSourcePrincipalDocSaida.this.daoDocumentosFiscaisSaida.getRegistroAnaliticoSaida(strId,strReg));
                        // A null list leaves the iterator null, so next() returns false and a
                        // later call queries again.
                        if (list != null)
                            itRegAnaliticoSaida = list.iterator();
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                    // SQL and database failures both surface to the report engine as JRException.
                    throw new JRException(e);
                }
                catch (ExcecaoBanco e)
                {
                    e.printStackTrace();
                    throw new JRException(e);
                }
	        }

	        if (itRegAnaliticoSaida != null)
	        {
	            hasNext = itRegAnaliticoSaida.hasNext();

	            if (hasNext)
	            {
	                regAnaliticoSaida = itRegAnaliticoSaida.next();

	                // A fresh map per row keeps a nested observation source from one row out of
	                // the next row.
	                regAnalitico = new HashMap<String, Object>();

	                regAnalitico.put("cstIcms", regAnaliticoSaida.getStrCST_ICMS());
	                regAnalitico.put("cfop", regAnaliticoSaida.getStrCFOP());
	                // Amounts arrive as strings and are converted to BigDecimal for the report.
	                regAnalitico.put("aliquotaIcms", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrAliquotaICMS()));
	                regAnalitico.put("valorOperacao", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorOperacao()));
	                regAnalitico.put("baseCalculoIcms",Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrBaseDeCalculoICMS()));
                    regAnalitico.put("valorIcms", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorICMS()));
                    regAnalitico.put("baseCalculoIcmsST", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrBaseDeCalculoICMSST()));
                    regAnalitico.put("valorIcmsST", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorICMSST()));
                    regAnalitico.put("valorIpi", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrValorIPI()));
                    regAnalitico.put("reducaoBaseCalculo", Formatador.stringParaBigDecimal(regAnaliticoSaida.getStrReducaoDaBaseDeCalculo()));

	                // Tests the record type stored on the analytic bean, not the strReg given to
	                // the constructor.
	                if (!regAnaliticoSaida.getStrReg().equals("C100"))
                    {
	                    try
                        {
                            // Observations for non-C100 records are looked up by the analytic
                            // row's observation code.
                            Collection<ObservacoesSaida> beanCollection =
	                            (Collection<ObservacoesSaida>)CustomResultSet.getListDomainEnt(new ObservacoesSaida(),
	                                _DataSourcePrincipalDocSaida.this.daoDocumentosFiscaisSaida.getObservacoesLancamentoOutrosRegistros(regAnaliticoSaida.getStrCodObservacao()));
                            regAnalitico.put("DataSourceSubReportSaidaObservacoes", new _DataSourceSubReportSaidaObservacaoOutrosRegs(beanCollection));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            throw new JRException(e);
                        }
	                }
	            }
	        }
	        return hasNext;
	    }

	    public void habilitarPaginacao(boolean habilitar) {
	    }

	    @Override
	    public void setPaginaDaProximaRequisicao(long pagina) {
	    }
	}

	/**
	 * Rows of observation beans for non-C100 analytic records; the collection is walked once
	 * through one iterator.
	 */
	public class _DataSourceSubReportSaidaObservacaoOutrosRegs extends DataSourceRelatorioObservable{
	    private Collection data = null;
	    private Iterator<ObservacoesSaida> itObservacaoOutrosRegs = null;
	    private ObservacoesSaida observacoesSaida = null;

	    public _DataSourceSubReportSaidaObservacaoOutrosRegs(Collection beanCollection){
	        this(beanCollection, true);
	    }

	    /**
	     * The boolean argument is accepted but not stored.
	     */
	    private _DataSourceSubReportSaidaObservacaoOutrosRegs(Collection beanCollection, boolean isUseFieldDescription){
	        this.data = beanCollection;
	        // A null collection leaves the iterator null, so next() returns false at once.
	        if(this.data != null)
	            this.itObservacaoOutrosRegs = this.data.iterator();
	    }

	    public boolean next(){
	        boolean hasNext = false;
	        if (this.itObservacaoOutrosRegs != null){
	            hasNext = this.itObservacaoOutrosRegs.hasNext();
	            if (hasNext)
	                this.observacoesSaida = this.itObservacaoOutrosRegs.next();
	        }
	        return hasNext;
	    }

	    public Object getFieldValue(JRField field) throws JRException {

	        // Only this field name is answered; every other name yields null.
	        if (field.getName().equals("obsLancamentoFiscal")){
	            return this.observacoesSaida.getObsLancamentoFiscal();
	        }
	        return null;
	    }

	    public void habilitarPaginacao(boolean habilitar) {
	    }

	    @Override
	    public void setPaginaDaProximaRequisicao(long pagina) {
	    }
	}


	/**
	 * Rows of C100 observations; the constructor is private but the enclosing class can still call
	 * it.
	 */
	public class _DataSourceSubReportSaidaObservacaoC100 extends DataSourceRelatorioObservable{
	    private Collection data = null;
	    private Iterator<ObservacoesSaida_C100> itObservacoesSaida_C100 = null;
	    private ObservacoesSaida_C100 observacoesSaida = null;

	    /**
	     * A null collection means no rows, since the iterator stays null.
	     */
	    private _DataSourceSubReportSaidaObservacaoC100(Collection beanCollection){
	        this.data = beanCollection;
	        if(this.data != null)
	            this.itObservacoesSaida_C100 = this.data.iterator();
	    }

	    public boolean next(){
	        boolean hasNext = false;
	        if (this.itObservacoesSaida_C100 != null){
	            hasNext = this.itObservacoesSaida_C100.hasNext();
	            if (hasNext)
	                this.observacoesSaida = this.itObservacoesSaida_C100.next();
	        }
	        return hasNext;
	    }

	    public Object getFieldValue(JRField field) throws JRException {

	        String campo = field.getName();

	        if (campo.equals("obsLancamentoFiscal")){
	            return this.observacoesSaida.getObsLancamentoFiscal();
	        }
	        else if(campo.equals("DataSourceSubReportSaidaAjustes")){
                // Each read of this field runs the DAO query again with the current observation's
                // idRegC195 and returns a new adjustments source.
                try
                {
                    return new _DataSourceSubReportSaidaAjustes(
                        (Collection<AjustesSaida>)CustomResultSet.getListDomainEnt(new AjustesSaida(),
                        _DataSourcePrincipalDocSaida.this.daoDocumentosFiscaisSaida.getAjusteDFC100(this.observacoesSaida.getIdRegC195())));
                }
                catch (ExcecaoBanco e)
                {
                    e.printStackTrace();
                    throw new JRException(e);
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                    throw new JRException(e);
                }
	        }
	        return null;
	    }

	    public void habilitarPaginacao(boolean habilitar) {
	    }

	    @Override
	    public void setPaginaDaProximaRequisicao(long pagina) {
	    }
	}

	/**
	 * Rows of adjustment beans for one C100 observation, exposed to the report through one reused
	 * field map.
	 */
	public class _DataSourceSubReportSaidaAjustes extends DataSourceRelatorioObservable{
	    /**
	     * The same map serves every row; each row overwrites all seven keys, so no value from an
	     * earlier row survives.
	     */
	    private HashMap<String, Object> hashMapAjuste = new HashMap<String, Object>();

	    private Collection<AjustesSaida> dataSaidaAjustes;
	    private Iterator<AjustesSaida> itAjusteSaida;

	    private AjustesSaida ajustesSaida;

	    public _DataSourceSubReportSaidaAjustes(Collection<AjustesSaida> beanCollection){
	        this.dataSaidaAjustes = beanCollection;
	        if(this.dataSaidaAjustes != null)
	            this.itAjusteSaida = this.dataSaidaAjustes.iterator();
	    }

	    public Object getFieldValue(JRField field) throws JRException {
	        return hashMapAjuste.get(field.getName());
	    }

	    public boolean next() throws JRException {
	        boolean hasNext = false;

	        // A null collection gives no rows and leaves the map empty, so every field then reads
	        // null.
	        if (this.itAjusteSaida != null){
	            hasNext = this.itAjusteSaida.hasNext();

	            if(hasNext){
	                ajustesSaida = this.itAjusteSaida.next();

	                hashMapAjuste.put("situacao", ajustesSaida.getCOD_SIT());
	                hashMapAjuste.put("codigoAjuste", ajustesSaida.getStrCodigo());
	                hashMapAjuste.put("item", ajustesSaida.getStrItem());
            	    // Amounts are converted from strings to BigDecimal.
            	    hashMapAjuste.put("baseCalculo", Formatador.stringParaBigDecimal(ajustesSaida.getStrBaseDeCalculo()));
            	    hashMapAjuste.put("aliquotaIcms", Formatador.stringParaBigDecimal(ajustesSaida.getStrAliquotaICMS()));
            	    hashMapAjuste.put("strValorDeAjuste", Formatador.stringParaBigDecimal(ajustesSaida.getStrValorDeAjuste()));
            	    hashMapAjuste.put("outrosValores", Formatador.stringParaBigDecimal(ajustesSaida.getStrOutrosValores()));
	            }
	        }
	        return hasNext;
	    }

	    public void habilitarPaginacao(boolean habilitar) {
	    }

	    @Override
	    public void setPaginaDaProximaRequisicao(long pagina) {
	    }
	}
}

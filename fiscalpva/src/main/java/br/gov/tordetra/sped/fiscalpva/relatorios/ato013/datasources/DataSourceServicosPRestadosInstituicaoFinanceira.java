/*
 * Supplies rows of financial-institution service records to a JasperReports report. The
 * constructor keeps the data module and reads a row count that is used only to report progress.
 * The first next() call runs the DAO query lazily. Each later call moves the cursor and copies
 * twelve string columns into a name-keyed map, which getFieldValue reads. Every call reports
 * progress first and stops with an exception when that check returns true. When the rows run out,
 * the statement's connection is closed, after one placeholder row flagged temRegistro false if
 * semRegistro is set.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato013.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule.DMISSAto013;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceServicosPRestadosInstituicaoFinanceira extends DataSourceRelatorioObservable {

    /**
     * Opened lazily on the first next() call and read forward only; the connection behind its
     * statement is closed once the rows are exhausted.
     */
    private ResultSet rsServicosInstituicaoFinanceira = null;
    /**
     * Passed to atualizaProgresso as the expected total; it never limits how many rows next()
     * returns.
     */
    private int quantidadeServicosPrestadosInstituicaoFinanceira = 0;

    /**
     * Phase counter: -1 before the query runs, 0 while rows are being read, 1 once the placeholder
     * row has been emitted.
     */
    private int indexApuracoesISS = -1;

    private DMISSAto013 dmServicosPrestadosInstituicaoFinanceira;

    private Integer progresso = 0;

    private boolean semRegistro;

    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

    public DataSourceServicosPRestadosInstituicaoFinanceira(DMISSAto013 dmParametro, boolean semRegistro) throws ExcecaoBanco {
	dmServicosPrestadosInstituicaoFinanceira = dmParametro;
	this.semRegistro = semRegistro;
	quantidadeServicosPrestadosInstituicaoFinanceira = dmParametro.getDaoISS().obtemQuantidadeRegistrosB350("");
    }

    public Object getFieldValue(JRField field) throws JRException {
	// Keys absent from the map come back as null, such as every data column on the placeholder row
	// of an empty query.
	return fieldsValues.get(field.getName());
    }

    public boolean next() throws JRException {
	boolean temProximo = false;

	// com semRegistro, emite uma unica linha sem dados quando a consulta nao retorna registros
	int parametroResultSet = semRegistro ? 0 : -1;

	try {

	    // A true return is handled as a cancellation, which the catch below rethrows to
	    // JasperReports as a JRException.
	    if (atualizaProgresso(progresso, quantidadeServicosPrestadosInstituicaoFinanceira, "Estimados ")) {
		throw new ExcecaoAcaoProgressiva("Operação cancelada");
	    }

	    if (rsServicosInstituicaoFinanceira == null) {
		rsServicosInstituicaoFinanceira = dmServicosPrestadosInstituicaoFinanceira.getDaoISS().registroServicosPrestadosInstituicaoFinanceira("");
		indexApuracoesISS++;
	    }
	    // Only phase 0 advances the cursor; in phase 1 temProximo stays false, so the call falls
	    // through to closing the connection.
	    temProximo = (indexApuracoesISS == 0) ? rsServicosInstituicaoFinanceira.next() : temProximo;
	    if (temProximo) {
		fieldsValues = new HashMap<String, Object>();
		fieldsValues.put("temRegistro", true);
		// Column positions must follow the select order of the DAO query; every value is read as a
		// string without formatting.
		fieldsValues.put("COD_CTD", rsServicosInstituicaoFinanceira.getString(1));
		fieldsValues.put("CTA_ISS", rsServicosInstituicaoFinanceira.getString(2));
		fieldsValues.put("CTA_COSIF", rsServicosInstituicaoFinanceira.getString(3));
		fieldsValues.put("CTA_COSIF_DESCRICAO", rsServicosInstituicaoFinanceira.getString(4));
		fieldsValues.put("QTD_OCOR", rsServicosInstituicaoFinanceira.getString(5));
		fieldsValues.put("COD_SERV", rsServicosInstituicaoFinanceira.getString(6));
		fieldsValues.put("COD_SERV_DESCRICAO", rsServicosInstituicaoFinanceira.getString(7));
		fieldsValues.put("VL_CONT", rsServicosInstituicaoFinanceira.getString(8));
		fieldsValues.put("VL_BC_ISS", rsServicosInstituicaoFinanceira.getString(9));
		fieldsValues.put("ALIQ_ISS", rsServicosInstituicaoFinanceira.getString(10));
		fieldsValues.put("VL_ISS", rsServicosInstituicaoFinanceira.getString(11));
		fieldsValues.put("COD_INF_OBS", rsServicosInstituicaoFinanceira.getString(12));
	    } else if (indexApuracoesISS == parametroResultSet) {
		temProximo = true;
		fieldsValues.put("temRegistro", false);
		indexApuracoesISS++;
	    } else if (rsServicosInstituicaoFinanceira.getStatement() != null) {
		new ConnectionDelegator(rsServicosInstituicaoFinanceira.getStatement().getConnection()).close();
	    }
	    // Counted on every call, including the last one that returns false.
	    progresso++;
	} catch (ExcecaoBanco | SQLException | ExcecaoAcaoProgressiva e) {
	    e.printStackTrace();
	    throw new JRException(e);
	}
	return temProximo;
    }

    /**
     * Logs the message and stack trace to standard error, then rethrows as a JRException that
     * keeps the cause.
     */
    protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
	System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
	e.printStackTrace();
	throw new JRException(e.getMessage(), e);
    }

    /**
     * Paging is not supported by this source; any call throws.
     */
    public void habilitarPaginacao(boolean habilitar) {
	throw new UnsupportedOperationException();
    }

    public void setPaginaDaProximaRequisicao(long pagina) {
	throw new UnsupportedOperationException();
    }
}

/*
 * Produces summary rows of provided services grouped by service code and rate for a JasperReports
 * report. The constructor reads a row count from obtemQuantidadeRegistrosB420, which is used only
 * for progress. The first next() call opens resumoServPrestadosDeclaranteAliqItem. Each row yields
 * six columns plus a description that ControleRelatorioTabExternas looks up from the service code.
 * All of them go into the map that getFieldValue serves. After the last row the connection of the
 * result set's statement is closed. When semRegistro is set, one row flagged temRegistro false is
 * emitted before that.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato013.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule.DMISSAto013;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos extends DataSourceRelatorioObservable {

    /**
     * Opened once by the first next() call and never reopened by this class.
     */
    private ResultSet rsServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos = null;
    /**
     * Expected total for atualizaProgresso; the real number of rows comes from the result set
     * alone.
     */
    private int quantidadeServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos = 0;
    /**
     * Stays -1 until the query runs, 0 while reading rows and 1 after the temRegistro-false row,
     * after which the cursor is no longer advanced.
     */
    private int indexServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos = -1;

    private DMISSAto013 dmServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos;

    private Integer progresso = 0;

    private boolean semRegistro;

    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

    public DataSourceServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos(DMISSAto013 dmParametro, boolean semRegistro) throws ExcecaoBanco {
	dmServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos = dmParametro;
	this.semRegistro = semRegistro;
	quantidadeServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos = dmParametro.getDaoISS().obtemQuantidadeRegistrosB420();
    }

    public Object getFieldValue(JRField field) throws JRException {
	// Missing names yield null, which the report receives for the data columns of a placeholder
	// row on an empty query.
	return fieldsValues.get(field.getName());
    }

    public boolean next() throws JRException {

	boolean temProximo = false;

	// com semRegistro, emite uma unica linha sem dados quando a consulta nao retorna registros
	int parametroResultSet = semRegistro ? 0 : -1;

	try {

	    // A true result means the run should stop, so it is turned into an exception that leaves
	    // next() as a JRException.
	    if (atualizaProgresso(progresso, new Integer(quantidadeServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos), "Estimados ")) {
		throw new ExcecaoAcaoProgressiva("Operação cancelada");
	    }

	    if (rsServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos == null) {
		rsServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos = dmServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos
			.getDaoISS().resumoServPrestadosDeclaranteAliqItem("");
		indexServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos++;
	    }

	    // Outside phase 0 this yields false without calling next() on the cursor, leading to the
	    // placeholder or close branch.
	    temProximo = (indexServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos == 0) ? rsServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos
		    .next() : false;

	    if (temProximo) {
		fieldsValues = new HashMap<String, Object>();
		fieldsValues.put("temRegistro", true);
		// Column 1 is the service code, used both raw and as the key for the description lookup
		// just below.
		fieldsValues.put("COD_SERV", rsServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos.getString(1));
		// The description is looked up once per row through the shared
		// ControleRelatorioTabExternas singleton rather than read from the query.
		fieldsValues.put("DESCRICAO_COD_SERV", ControleRelatorioTabExternas.getsingleton().obterDescricaoCodServ(
			rsServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos.getString(1)));
		fieldsValues.put("ALIQ_ISS", rsServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos.getString(2));
		fieldsValues.put("VL_CONT", rsServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos.getString(3));
		fieldsValues.put("VL_BC_ISS", rsServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos.getString(4));
		fieldsValues.put("VL_ISNT_ISS", rsServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos.getString(5));
		fieldsValues.put("VL_ISS", rsServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos.getString(6));
	    } else if (!temProximo && indexServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos == parametroResultSet) {
		temProximo = true;
		fieldsValues.put("temRegistro", false);
		indexServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos++;
	    } else if (rsServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos.getStatement() != null) {
		new ConnectionDelegator(rsServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos.getStatement().getConnection()).close();
	    }
	    // Advances on each call, so progress counts the closing call as well.
	    progresso++;
	} catch (ExcecaoBanco | SQLException | ExcecaoAcaoProgressiva e) {
	    e.printStackTrace();
	    throw new JRException(e);
	}
	return temProximo;
    }

    /**
     * Paging requests have no effect; rows always come from the single result set.
     */
    public void habilitarPaginacao(boolean habilitar) {}

    public void setPaginaDaProximaRequisicao(long pagina) {

    }

    /**
     * Logs to standard error with the class name, prints the stack trace and rethrows as a
     * JRException carrying the cause.
     */
    protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
	System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
	e.printStackTrace();
	throw new JRException(e.getMessage(), e);
    }
}

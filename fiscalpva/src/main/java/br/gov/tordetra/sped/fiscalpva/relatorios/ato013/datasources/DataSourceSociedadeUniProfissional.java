/*
 * Feeds a JasperReports report one row per record of the sociedades uniprofissionais query, each
 * row carrying its list of B510 children. The first call to next() opens the main result set
 * through the data module's DAO. Each later call advances it, copies four columns into
 * fieldsValues and loads that record's children, and getFieldValue reads fields by name from that
 * map. With semRegistro set and an empty query, a single row with temRegistro false is produced
 * instead. At the end the query's connection is closed.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato013.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.entidades.FilhosSociedadeUniProfissionalB510;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule.DMISSAto013;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceSociedadeUniProfissional extends DataSourceRelatorioObservable {

	private ResultSet rsDadosSociedadeUniProfissional = null;

	private ResultSet rsFilhosSociedadeUniProfissionalB510 = null;
	
	private int quantidadeDadosB500 = 0;
	
	/**
	 * -1 until the query is opened, 0 while rows are read, and 1 after the placeholder row, which
	 * stops further reads.
	 */
	private int indexSociedadeUniProfissinal = -1;

	private List<FilhosSociedadeUniProfissionalB510> listaDeFilhosB510 = null;
	
	private DMISSAto013 dmSociedadeUniProfissional;
	
	private Integer progresso = 0;

	private boolean semRegistro;
	
	/**
	 * Current row's values keyed by report field name; a new map replaces it for each data row.
	 */
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();
	
	public DataSourceSociedadeUniProfissional(DMISSAto013 dmConsumoParametro, boolean semRegistro) throws ExcecaoBanco {
		dmSociedadeUniProfissional = dmConsumoParametro;
		this.semRegistro = semRegistro;
		// Read once so progress in next() has a fixed total.
		quantidadeDadosB500 = dmConsumoParametro.getDaoISS().obtemQuantidadeRegistrosB500();
	}
	

    public Object getFieldValue(JRField field) throws JRException {
		return fieldsValues.get(field.getName());
    
	}

	@Override
	public boolean next() throws JRException {
		boolean temProximo = false;
		// The index is 0 at the end of the rows, so only semRegistro true (0) can match it; with
		// -1 no placeholder row appears.
		int parametroResultSet = semRegistro ? 0 : -1;
		try {

			// A true result from the inherited progress update ends the report by throwing, and
			// the catch below wraps that in a JRException.
			if (atualizaProgresso(progresso, quantidadeDadosB500, "Estimados ")) {
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			}

			if (rsDadosSociedadeUniProfissional == null) {
				rsDadosSociedadeUniProfissional = dmSociedadeUniProfissional.getDaoISS().sociedadesUniprofissionais("");
				indexSociedadeUniProfissinal++;
			}

			// Once the index has passed 0 the result set is not read again, and the call falls to
			// the closing branch.
			temProximo = indexSociedadeUniProfissinal == 0 ? rsDadosSociedadeUniProfissional.next() : temProximo;
			
			if (temProximo) {
				listaDeFilhosB510 = null;
				fieldsValues = new HashMap<String, Object>();
				fieldsValues.put("temRegistro",true);
				fieldsValues.put("ID", rsDadosSociedadeUniProfissional.getString(1));
				fieldsValues.put("VL_REC", rsDadosSociedadeUniProfissional.getString(2));
				fieldsValues.put("QTD_PROF",  rsDadosSociedadeUniProfissional.getString(3));
				fieldsValues.put("VL_OR", rsDadosSociedadeUniProfissional.getString(4));
				fieldsValues.put("listaDeFilhos", getListaFilhosSociedadeUniProfissionalB510(rsDadosSociedadeUniProfissional.getString(1)));
			} else if (!temProximo && indexSociedadeUniProfissinal == parametroResultSet) {
				temProximo = true;
				fieldsValues.put("temRegistro", false);
				indexSociedadeUniProfissinal++;
			} else {
				if (rsDadosSociedadeUniProfissional.getStatement() != null)
					new ConnectionDelegator(rsDadosSociedadeUniProfissional.getStatement().getConnection()).close();
			}
			
			progresso++;
			
			return temProximo;

		} catch (ExcecaoBanco | SQLException | ExcecaoAcaoProgressiva e) {
			e.printStackTrace();
			throw new JRException(e);
		}
	}
	

	public void habilitarPaginacao(boolean habilitar) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		throw new UnsupportedOperationException();

	}

	protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
		System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
		e.printStackTrace();
		throw new JRException(e.getMessage(), e);
	}

	
	/**
	 * Runs one child query per parent ID and maps its rows into entities with CustomResultSet. It
	 * closes that query's connection before returning, and an SQLException becomes ExcecaoBanco.
	 */
	public List<FilhosSociedadeUniProfissionalB510> getListaFilhosSociedadeUniProfissionalB510(String idRegistro) throws ExcecaoBanco {
		if (listaDeFilhosB510 == null) {
			listaDeFilhosB510 = new ArrayList<FilhosSociedadeUniProfissionalB510>();
		}

		try {
			rsFilhosSociedadeUniProfissionalB510 = dmSociedadeUniProfissional.getDaoISS().subSociedadesUniprofissionais(idRegistro);
			listaDeFilhosB510 = CustomResultSet.getListDomainEnt(new FilhosSociedadeUniProfissionalB510(), rsFilhosSociedadeUniProfissionalB510);
			new ConnectionDelegator(rsFilhosSociedadeUniProfissionalB510.getStatement().getConnection()).close();
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		
		return listaDeFilhosB510;

	}
	
	

}

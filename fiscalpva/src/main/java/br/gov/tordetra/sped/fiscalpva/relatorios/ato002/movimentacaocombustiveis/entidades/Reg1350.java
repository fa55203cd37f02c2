/*
 * Row bean for pumps. obterListaReg1350 maps each DAO row into a Reg1350 through the inherited
 * mapper. The two data-source getters then use that row's ID to load two independent child lists,
 * Reg1360 and Reg1370, each wrapped as a Jasper bean data source.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.movimentacaocombustiveis.entidades;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoMovimentacaoCombustiveis;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;

import java.sql.SQLException;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class Reg1350 extends RegMovCombustiveisAbstr {
	
	private String FABRICANTE;
	private String MODELO;
	private String SERIE;
	private String TIPO_MEDICAO;
	private JRBeanCollectionDataSource dsReg1360;
	private JRBeanCollectionDataSource dsReg1370;
	private String ID;

	
	public Reg1350(final IDaoMovimentacaoCombustiveis dao) {
		super(dao);
	}
	
	
	@Override
	protected Object getTargetNewInstance() {
		// Copies the DAO into each mapped row so both child getters can query.
		return new Reg1350(getDao());
	}
	
	public List<Reg1350> obterListaReg1350() throws SQLException, ExcecaoBanco {
		return getListDomainEnt(getDao().obterRegMovimentacaoCombustiveisBombasReg1350());
	}

	public String getFABRICANTE() {
		return FABRICANTE;
	}

	public void setFABRICANTE(String fABRICANTE) {
		FABRICANTE = fABRICANTE;
	}

	public String getMODELO() {
		return MODELO;
	}

	public void setMODELO(String mODELO) {
		MODELO = mODELO;
	}

	public String getSERIE() {
		return SERIE;
	}

	public void setSERIE(String sERIE) {
		SERIE = sERIE;
	}

	public String getTIPO_MEDICAO() {
		return TIPO_MEDICAO;
	}

	public void setTIPO_MEDICAO(String tIPOMEDICAO) {
		TIPO_MEDICAO = tIPOMEDICAO;
	}

	/**
	 * Queries on each call, and ID must already be set. Reg1360 is not a RegMovCombustiveisAbstr,
	 * so the static CustomResultSet helper maps the rows using a Reg1360 prototype. A SQLException
	 * becomes ExcecaoBanco.
	 */
	public JRBeanCollectionDataSource getDsReg1360() throws ExcecaoBanco {
		try {
			dsReg1360 = new JRBeanCollectionDataSource(
					CustomResultSet.getListDomainEnt(new Reg1360(), getDao().obterRegMovimentacaoCombustiveisBombasReg1360(ID)));
		} catch (final SQLException e) {
			e.printStackTrace();
			throw new ExcecaoBanco(e);
		}
		return dsReg1360;
	}

	public void setDsReg1360(JRBeanCollectionDataSource dsReg1360) {
		this.dsReg1360 = dsReg1360;
	}

	/**
	 * Same pattern as getDsReg1360 against the Reg1370 query. The field is overwritten each time,
	 * so a value from the setter does not survive a later read.
	 */
	public JRBeanCollectionDataSource getDsReg1370() throws ExcecaoBanco {
		try {
			dsReg1370 = new JRBeanCollectionDataSource(
					CustomResultSet.getListDomainEnt(new Reg1370(), getDao().obterRegMovimentacaoCombustiveisBombasReg1370(ID)));
		} catch (final SQLException e) {
			e.printStackTrace();
			throw new ExcecaoBanco(e);
		}
		return dsReg1370;
	}

	
	public void setDsReg1370(JRBeanCollectionDataSource dsReg1370) {
		this.dsReg1370 = dsReg1370;
	}


	public String getID() {
		return ID;
	}


	public void setID(String iD) {
		ID = iD;
	}
	
}

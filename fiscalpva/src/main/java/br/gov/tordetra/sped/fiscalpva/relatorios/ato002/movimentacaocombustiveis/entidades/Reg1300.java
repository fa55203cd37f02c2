/*
 * Row bean for a fuel-movement report. obterLIstaReg1300 asks the DAO for a result set, and the
 * inherited getListDomainEnt turns each row into a Reg1300 whose properties are filled by column
 * name. When the report reads getDsMovCombustiveisReg1310, the row's ID is used to load its child
 * Reg1310 rows through the same DAO and wrap them as a Jasper bean data source. ID must therefore
 * be populated before that getter runs.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.movimentacaocombustiveis.entidades;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoMovimentacaoCombustiveis;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class Reg1300 extends RegMovCombustiveisAbstr {
	
	private String ID;
	private Date DT_FECH;
	private String COD_ITEM;
	private String DESCR_ITEM;
	private BigDecimal ESTQ_ABERT;
	private BigDecimal VOL_ENTR;
	private BigDecimal VOL_DISP;
	private BigDecimal VOL_SAIDAS;
	private BigDecimal ESTQ_ESCR;
	private BigDecimal VAL_AJ_PERDA;
	private BigDecimal VAL_AJ_GANHO;
	private BigDecimal FECH_FISICO;
	/**
	 * Holds the last data source built by getDsMovCombustiveisReg1310. The getter rebuilds it on
	 * every call, so a value stored through the setter is replaced on the next read.
	 */
	private Object dsMovCombustiveisReg1310;
	private List<Reg1300> listaReg1300;
	
	public Reg1300(final IDaoMovimentacaoCombustiveis dao) {
		super(dao);
	}
	
	/**
	 * Maps every row of the DAO query in one pass. The list is empty when the query returns no
	 * rows.
	 */
	public List<Reg1300> obterLIstaReg1300() throws SQLException, ExcecaoBanco {
		return getListDomainEnt(getDao().obterRegMovimentacaoCombustiveisReg1300());
	}
	
	@Override
	protected Object getTargetNewInstance() {
		return new Reg1300(getDao());
	}
	
	public Date getDT_FECH() {
		return DT_FECH;
	}

	public void setDT_FECH(Date dTFECH) {
		DT_FECH = dTFECH;
	}

	public String getCOD_ITEM() {
		return COD_ITEM;
	}

	public void setCOD_ITEM(String cODITEM) {
		COD_ITEM = cODITEM;
	}

	public String getDESCR_ITEM() {
		return DESCR_ITEM;
	}

	public void setDESCR_ITEM(String dESCRITEM) {
		DESCR_ITEM = dESCRITEM;
	}

	public BigDecimal getESTQ_ABERT() {
		return ESTQ_ABERT;
	}

	public void setESTQ_ABERT(BigDecimal eSTQABERT) {
		ESTQ_ABERT = eSTQABERT;
	}

	public BigDecimal getVOL_ENTR() {
		return VOL_ENTR;
	}

	public void setVOL_ENTR(BigDecimal vOLENTR) {
		VOL_ENTR = vOLENTR;
	}

	public BigDecimal getVOL_DISP() {
		return VOL_DISP;
	}

	public void setVOL_DISP(BigDecimal vOLDISP) {
		VOL_DISP = vOLDISP;
	}

	public BigDecimal getVOL_SAIDAS() {
		return VOL_SAIDAS;
	}

	public void setVOL_SAIDAS(BigDecimal vOLSAIDAS) {
		VOL_SAIDAS = vOLSAIDAS;
	}

	public BigDecimal getESTQ_ESCR() {
		return ESTQ_ESCR;
	}

	public void setESTQ_ESCR(BigDecimal eSTQESCR) {
		ESTQ_ESCR = eSTQESCR;
	}

	public BigDecimal getVAL_AJ_PERDA() {
		return VAL_AJ_PERDA;
	}

	public void setVAL_AJ_PERDA(BigDecimal vALAJPERDA) {
		VAL_AJ_PERDA = vALAJPERDA;
	}

	public BigDecimal getVAL_AJ_GANHO() {
		return VAL_AJ_GANHO;
	}

	public void setVAL_AJ_GANHO(BigDecimal vALAJGANHO) {
		VAL_AJ_GANHO = vALAJGANHO;
	}

	public BigDecimal getFECH_FISICO() {
		return FECH_FISICO;
	}

	public void setFECH_FISICO(BigDecimal fECHFISICO) {
		FECH_FISICO = fECHFISICO;
	}
	
	
	/**
	 * Each call runs a new query for the Reg1310 rows whose parent is this ID. Both database
	 * exception types are wrapped in JRException, the only checked type this getter declares, so a
	 * failure while the report is filled surfaces as a Jasper error.
	 */
	public Object getDsMovCombustiveisReg1310() throws JRException {
		final Reg1310 reg1310 = new Reg1310(getDao());
		try {
			dsMovCombustiveisReg1310 = new JRBeanCollectionDataSource(reg1310.obterListaReg1310(ID));
		} catch (final ExcecaoBanco e) {
			e.printStackTrace();
			throw new JRException(e);
		} catch (final SQLException e) {
			e.printStackTrace();
			throw new JRException(e);
		}
		return dsMovCombustiveisReg1310;
	}

	public void setDsMovCombustiveisReg1310(Object dsMovCombustiveisReg1310) {
		this.dsMovCombustiveisReg1310 = dsMovCombustiveisReg1310;
	}

	public List<Reg1300> getListaReg1300() {
		return listaReg1300;
	}

	public void setListaReg1300(List<Reg1300> listaReg1300) {
		this.listaReg1300 = listaReg1300;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}
	
}

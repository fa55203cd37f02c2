/*
 * Row bean for the per-tank level beneath Reg1300. Reg1300 calls obterListaReg1310 with its own
 * ID, and each resulting Reg1310 is filled from the DAO result set by column name through the
 * inherited mapper. Its getDsReg1320 getter in turn loads the Reg1320 rows for this row's ID,
 * giving the report a third nested level.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.movimentacaocombustiveis.entidades;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoMovimentacaoCombustiveis;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class Reg1310 extends RegMovCombustiveisAbstr {
	
	private String ID;
	private String NUM_TANQUE;
	private BigDecimal ESTQ_ABERT;
	private BigDecimal VOL_ENTR;
	private BigDecimal VOL_DISP;
	private BigDecimal VOL_SAIDAS;
	private BigDecimal ESTQ_ESCR;
	private BigDecimal VAL_AJ_PERDA;
	private BigDecimal VAL_AJ_GANHO;
	private BigDecimal FECH_FISICO;
	/**
	 * Overwritten on every getDsReg1320 call, so whatever the setter stores lasts only until the
	 * next read.
	 */
	private JRBeanCollectionDataSource dsReg1320;
	private Object subReportReg1320;
	
	public Reg1310(final IDaoMovimentacaoCombustiveis dao) {
		super(dao);
	}

	@Override
	protected Object getTargetNewInstance() {
		// Hands the DAO to each mapped row so its getDsReg1320 can run the child query.
		return new Reg1310(getDao());
	}
	
	/**
	 * idReg1300 is passed to the DAO unchanged. The list holds one bean per row and is empty when
	 * the query returns nothing.
	 */
	public List<Reg1310> obterListaReg1310(final String idReg1300) throws ExcecaoBanco, SQLException {
		return getListDomainEnt(getDao().obterRegMovimentacaoDiariaCombustiveisPorTanqueReg1310(idReg1300));
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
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
	 * Reg1320 does not extend the abstract mapper, so the static CustomResultSet helper is used
	 * with a fresh Reg1320 as the prototype. ID must already be set from the mapped row. A
	 * SQLException is rewrapped as ExcecaoBanco, the only checked exception this getter declares.
	 */
	public JRBeanCollectionDataSource getDsReg1320() throws ExcecaoBanco {
		try {
			dsReg1320 = new JRBeanCollectionDataSource(
					CustomResultSet.getListDomainEnt(new Reg1320(), getDao().obterRegMovimentacaoCombustiveisVolumeVendasReg1320(ID)));
		} catch (final SQLException e) {
			e.printStackTrace();
			throw new ExcecaoBanco(e);
		}
		return dsReg1320;
	}

	public void setDsReg1320(JRBeanCollectionDataSource dsReg1320) {
		this.dsReg1320 = dsReg1320;
	}

	public String getNUM_TANQUE() {
		return NUM_TANQUE;
	}

	public void setNUM_TANQUE(String nUMTANQUE) {
		NUM_TANQUE = nUMTANQUE;
	}

	public Object getSubReportReg1320() {
		return subReportReg1320;
	}

	public void setSubReportReg1320(Object subReportReg1320) {
		this.subReportReg1320 = subReportReg1320;
	}
	
	
	
}

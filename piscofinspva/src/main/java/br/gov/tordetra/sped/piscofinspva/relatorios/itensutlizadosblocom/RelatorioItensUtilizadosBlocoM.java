/*
 * Mutable row bean, one instance per register read for the block M items report. Every property is
 * a String holding the register field's text as read, numbers included.
 * ControleRelatorioItensBlocoM fills it with BeanUtils.populate by the property names listed in
 * its CAMPOS table, so a renamed property or setter must be renamed there too.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

/** Um registro (documento ou item) usado, ou não, na apuração do bloco M, com os campos que os relatórios mostram; o sentido de data1/data2, numero, codigo, indicador e outro depende do registro. */
public class RelatorioItensUtilizadosBlocoM {

	private String indEmit;
	/**
	 * From NUM_DOC, or from NUM_DOC_INI when NUM_DOC is empty or absent, since the first non-empty
	 * field in CAMPOS order wins.
	 */
	private String numDoc;
	private String codMod;
	private String serie;
	/**
	 * From SUB, else SUB_SER.
	 */
	private String sub;
	private String codPart;
	private String indOper;
	private String codSit;
	/**
	 * From CHV_NFE, else CHV_DOCE, whichever is first non-empty.
	 */
	private String chave;
	private String cfop;
	private String codItem;
	/**
	 * From CST_PIS, else the register's plain CST field.
	 */
	private String cstPis;
	/**
	 * Rates stay as the register's text; neither this class nor the mapping parses them.
	 */
	private String aliqPis;
	private String aliqPisQuant;
	private String cstCofins;
	private String aliqCofins;
	private String aliqCofinsQuant;
	private String codCta;
	private String codCcus;
	/**
	 * From CNPJ_CPF_PART, else CPF_CNPJ_ADQU.
	 */
	private String cnpjCpf;
	private String codMun;
	private String codNcm;
	private String exIpi;
	private String natBcCred;
	/**
	 * The start or only date, from the first non-empty of DT_DOC, DT_DOC_INI, DT_REF, DT_REF_INI
	 * and DT_OPER; a register with only DT_REF_INI filled gets that value here.
	 */
	private String data1;
	/**
	 * The end date, from DT_DOC_FIN, else DT_REF_FIN.
	 */
	private String data2;
	/**
	 * From DESC_EST, else DESC_UNID_IMOB.
	 */
	private String descricao;
	private String ecfFab;
	private String ecfMod;
	private String cro;
	private String crz;
	/**
	 * From the first non-empty of IND_NAT_FRT, IND_REC, IND_ORIG_CRED and IDENT_EMP.
	 */
	private String indicador;
	private String infComp;
	/**
	 * From the first non-empty of NUM_ITEM, NR_SAT and NUM_DOC_FIN; NUM_DOC_FIN lands here, not in
	 * numDoc.
	 */
	private String numero;
	/**
	 * From COD_CONS, else COD_CLASS.
	 */
	private String codigo;
	private String outro;

	/**
	 * ControleRelatorioItensBlocoM creates each row with this public no-argument constructor
	 * before populating it.
	 */
	public RelatorioItensUtilizadosBlocoM() {
	}

	public String getIndEmit() {
		return indEmit;
	}

	public void setIndEmit(String indEmit) {
		this.indEmit = indEmit;
	}

	public String getNumDoc() {
		return numDoc;
	}

	public void setNumDoc(String numDoc) {
		this.numDoc = numDoc;
	}

	public String getCodMod() {
		return codMod;
	}

	public void setCodMod(String codMod) {
		this.codMod = codMod;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getSub() {
		return sub;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}

	public String getCodPart() {
		return codPart;
	}

	public void setCodPart(String codPart) {
		this.codPart = codPart;
	}

	public String getIndOper() {
		return indOper;
	}

	public void setIndOper(String indOper) {
		this.indOper = indOper;
	}

	public String getCodSit() {
		return codSit;
	}

	public void setCodSit(String codSit) {
		this.codSit = codSit;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	public String getCodItem() {
		return codItem;
	}

	public void setCodItem(String codItem) {
		this.codItem = codItem;
	}

	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}

	public String getAliqPis() {
		return aliqPis;
	}

	public void setAliqPis(String aliqPis) {
		this.aliqPis = aliqPis;
	}

	public String getAliqPisQuant() {
		return aliqPisQuant;
	}

	public void setAliqPisQuant(String aliqPisQuant) {
		this.aliqPisQuant = aliqPisQuant;
	}

	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}

	public String getAliqCofins() {
		return aliqCofins;
	}

	public void setAliqCofins(String aliqCofins) {
		this.aliqCofins = aliqCofins;
	}

	public String getAliqCofinsQuant() {
		return aliqCofinsQuant;
	}

	public void setAliqCofinsQuant(String aliqCofinsQuant) {
		this.aliqCofinsQuant = aliqCofinsQuant;
	}

	public String getCodCta() {
		return codCta;
	}

	public void setCodCta(String codCta) {
		this.codCta = codCta;
	}

	public String getCodCcus() {
		return codCcus;
	}

	public void setCodCcus(String codCcus) {
		this.codCcus = codCcus;
	}

	public String getCnpjCpf() {
		return cnpjCpf;
	}

	public void setCnpjCpf(String cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
	}

	public String getCodMun() {
		return codMun;
	}

	public void setCodMun(String codMun) {
		this.codMun = codMun;
	}

	public String getCodNcm() {
		return codNcm;
	}

	public void setCodNcm(String codNcm) {
		this.codNcm = codNcm;
	}

	public String getExIpi() {
		return exIpi;
	}

	public void setExIpi(String exIpi) {
		this.exIpi = exIpi;
	}

	public String getNatBcCred() {
		return natBcCred;
	}

	public void setNatBcCred(String natBcCred) {
		this.natBcCred = natBcCred;
	}

	public String getData1() {
		return data1;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	public String getData2() {
		return data2;
	}

	public void setData2(String data2) {
		this.data2 = data2;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getEcfFab() {
		return ecfFab;
	}

	public void setEcfFab(String ecfFab) {
		this.ecfFab = ecfFab;
	}

	public String getEcfMod() {
		return ecfMod;
	}

	public void setEcfMod(String ecfMod) {
		this.ecfMod = ecfMod;
	}

	public String getCro() {
		return cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	public String getCrz() {
		return crz;
	}

	public void setCrz(String crz) {
		this.crz = crz;
	}

	public String getIndicador() {
		return indicador;
	}

	public void setIndicador(String indicador) {
		this.indicador = indicador;
	}

	public String getInfComp() {
		return infComp;
	}

	public void setInfComp(String infComp) {
		this.infComp = infComp;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getOutro() {
		return outro;
	}

	public void setOutro(String outro) {
		this.outro = outro;
	}
}

/*
 * Serves one shared lookup table of referential account codes, and picks its DAO and table codes
 * again before every item lookup or count. Each getItem and getQtdeItens call first runs
 * setItensConformeRegistro0010. That method reads records 0010 and 0020 from the session or the
 * database, asks DadosTabelaContasRef which table type applies, installs the matching DAO and
 * registers each of its table codes with TabelasUtilizadasNaValidacao. The parent class then
 * answers the request. getCodigoPacote and getCodigoTabela read the enumTabelaExterna value that
 * this step leaves behind, and the package code gets a year suffix from getAnoTabela.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class TabelasContasReferenciais extends TabelaExternaDinamicaRegistroBalanco {
	
	@Inject
	private IPersistencia persistencia;
	@Inject
	private FabricaObjetosVep fabricaObjetos;
	@Inject
	private DescritorEscrituracao descritor;
	
	/**
	 * Created lazily by getSingleton and shared by every caller, so the selected DAO and
	 * enumTabelaExterna are shared state that each lookup overwrites.
	 */
	private static TabelasContasReferenciais singleton;
	/**
	 * Holds the table most recently registered by setItensConformeRegistro0010. It is null until
	 * that method has run once, so getCodigoPacote and getCodigoTabela throw NullPointerException
	 * if called before any lookup or count.
	 */
	private EnumTabelasExternas enumTabelaExterna;
	/**
	 * True only after the last selection chose the L100B/L300B or U100B/U150B pair. Every
	 * selection clears it before choosing.
	 */
	private boolean usarAnoEscrituracao = false;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance; every later call
	 * returns that same object.
	 */
	public synchronized static TabelasContasReferenciais getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelasContasReferenciais();
		}
		
		return singleton;
	}
	
	/**
	 * Reports whether the most recent selection was one of the two B pairs, so its value can
	 * change between lookups.
	 */
	protected boolean usarAnoEscrituracao() {
		return usarAnoEscrituracao;
	}
	
	/**
	 * Private, so the only way to get an instance is getSingleton.
	 */
	private TabelasContasReferenciais() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		super();
	}

	private void setItensConformeRegistro0010() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {

		// Session copies of records 0010 and 0020 take priority; the database is queried only for
		// a record the session does not hold.
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

		if (reg0010 == null) {
			reg0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList<Registro>());
		}

		Registro reg0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");

		if (reg0020 == null) {
			reg0020 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0020"), new ArrayList<Registro>());
		}

		TabelaExterna tabela = null;
		
		// Without a 0010 record, tabela stays null, no instanceof test below matches, and the
		// final else picks the U100E/U150E DAO.
		if (reg0010 != null) {
			tabela = DadosTabelaContasRef.obterDadosTabelaContasRef(reg0010, reg0020, fabricaObjetos, descritor).getTabela();
		}
		// Cleared before the branches so that a B selection from an earlier call does not carry
		// over to a different table type.
		usarAnoEscrituracao = false;
		if (tabela instanceof TabelaDinamicaL100AL300A) {
			// Each branch installs one DAO, then points enumTabelaExterna at each of its tables in
			// turn, so getCodigoTabela and getCodigoPacote give that table's codes for the inserir
			// call. The field is left on the branch's last table, here L300A.
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100AL300A());
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_L100A;		
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_L300A;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
		}
		else if (tabela instanceof TabelaDinamicaL100BL300B) {
			usarAnoEscrituracao = true;
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100BL300B());
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_L100B;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_L300B;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
		}
		else if (tabela instanceof TabelaDinamicaL100CL300C) {
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100CL300C());
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_L100C;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_L300C;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
		}
		else if (tabela instanceof TabelaDinamicaL300AL300R) {
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL300AL300R());
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_L300A;	
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_L300R;	
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
		}
		else if (tabela instanceof TabelaDinamicaL100AL300AL300R) {
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100AL300AL300R());
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_L100A;	
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_L300A;	
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_L300R;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
		}
		else if (tabela instanceof TabelaDinamicaP100_P150){
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP100_P150());
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_P100;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_P150;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
		}
		else if (tabela instanceof TabelaDinamicaP150P150R){
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP150P150R());
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_P150;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_P150R;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
		}
		else if (tabela instanceof TabelaDinamicaP100P150P150R){
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP100P150P150R());
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_P100;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_P150;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_P150R;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
		}
		else if (tabela instanceof TabelaDinamicaS100S150){
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaS100S150());
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_S100;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_S150;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
		}
		else if (tabela instanceof TabelaDinamicaU100AU150A){
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100AU150A());
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_U100A;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_U150A;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
		}
		else if (tabela instanceof TabelaDinamicaU100BU150B){
			usarAnoEscrituracao = true;
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100BU150B());
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_U100B;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_U150B;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
		}
		else if (tabela instanceof TabelaDinamicaU100CU150C){
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100CU150C());
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_U100C;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_U150C;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
		}
		else if (tabela instanceof TabelaDinamicaU100DU150D){
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100DU150D());
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_U100D;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_U150D;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
		}
		else{
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100EU150E());
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_U100E;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_U150E;
			TabelasUtilizadasNaValidacao.getSingleton().inserir(getCodigoTabela(), getCodigoPacote());	
		}
	}
	
	@Override
	public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia {
		try {
			// Selection runs on every call, so the DAO follows whatever 0010 and 0020 records the
			// session holds at that moment.
			setItensConformeRegistro0010();
		} 
		catch (ExcecaoLeituraTabelaExterna e) {
			// A read failure here stops the lookup instead of going on with the previous DAO and
			// table.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		
		return super.getItem(codigo);
	}	
	
	@Override
	public IItemDataSourceComValidade getItem(long indice) throws ExcecaoAcessoPersistencia {
		try {
			// Same reselection as the lookup by code, so the index is read from the DAO chosen for
			// the current records.
			setItensConformeRegistro0010();
		} 
		catch (ExcecaoLeituraTabelaExterna e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		
		return super.getItem(indice);
	}
	
	@Override
	public long getQtdeItens() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		try {
			// Reselects before counting, so the count comes from the DAO for the current records.
			setItensConformeRegistro0010();
		} 
		catch (ExcecaoLeituraTabelaExterna e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		
		return super.getQtdeItens();
	}
	
	
	/**
	 * Fixed message key, the same whichever table is selected.
	 */
	public String getCodigoMensagem() {
		return "MSG_NAO_EXISTE_COD_CTA_REF";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return enumTabelaExterna;
	}

	public String getCodigoPacote() {
		// Joins the package code of the selected table with the year suffix; for example, a
		// package code P with suffix _2020 gives P_2020, and an empty suffix leaves just P.
		return enumTabelaExterna.getPacote().getCod() + getAnoTabela();
	}

	public String getCodigoTabela() {
		return enumTabelaExterna.getCod();
	}
	
	private String getAnoTabela() {
		// Descriptor ids above 8000 get _2021 at once, without reading record 0000. This parse
		// sits outside the try, so a non-numeric id throws NumberFormatException to the caller.
		if (Integer.parseInt(descritor.getId()) > 8000) {
			return "_2021";
		}
		String ano = "";
		
		try {
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			
			if (reg0000 == null) {
				reg0000 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList<Registro>());
			}
			
			// SIT_ESPECIAL is tested as a substring of this literal, so a value of 3 takes the
			// previous-year branch. DT_FIN 31122020 gives substring 2020, minus 1, for the suffix
			// _2019.
			if ("1,2,3,4,5,6".contains(reg0000.getCampo("SIT_ESPECIAL").getValor())) {
				ano = "_" + (Integer.parseInt(reg0000.getCampo("DT_FIN").getValor().substring(4)) - 1);
			}
			
			else {
				// Other situations keep the DT_FIN year as it is: 31122020 gives _2020.
				ano = "_"+ reg0000.getCampo("DT_FIN").getValor().substring(4);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return ano;
	}	
	
	public List<String> getNomesOutrosCampos() {
		
		// A new list is built on every call, so a caller may change it without affecting later
		// calls; the six names come in this fixed order.
		List<String> campos = new ArrayList<String>();
		campos.add("tipo");
		campos.add("cod_cta_sup");
		campos.add("nivel");
		campos.add("cod_nat");
		campos.add("utilizacao");
		campos.add("ordem");
		return campos;
	}
}

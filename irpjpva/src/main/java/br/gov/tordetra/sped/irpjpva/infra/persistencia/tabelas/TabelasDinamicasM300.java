/*
 * Serves one shared lookup table for M300 entries, and picks its DAO again before each item lookup
 * or count. setItensConformeRegistro0010 reads records 0010 and 0020 from the session or the
 * database, asks DadosTabelaLancamentos for the M300 table type and installs the DAO for variant
 * A, B or C. The parent class then answers the request. getCodigoTabela and getCodigoPacote use
 * the enumTabelaExterna value left by that step, and the package code adds the year of DT_FIN from
 * record 0000.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class TabelasDinamicasM300 extends TabelaExterna {
	
	@Inject
	private IPersistencia persistencia;
	@Inject
	private DescritorEscrituracao descritor;
	
	/**
	 * Created lazily by the synchronized getSingleton; one instance is shared, so each lookup
	 * overwrites the selected DAO and enum.
	 */
	private static TabelasDinamicasM300 singleton;
	
	/**
	 * Null until the first selection runs, so getCodigoTabela and getCodigoPacote need a prior
	 * lookup or count.
	 */
	private EnumTabelasExternas enumTabelaExterna;
	
	public synchronized static TabelasDinamicasM300 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelasDinamicasM300();
		}
		
		return singleton;
	}
	
	private TabelasDinamicasM300() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		super();
	}
	
	private void setItensConformeRegistro0010() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {

		// The session copy is preferred; the database is read only when the session has no such
		// record.
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

		if (reg0010 == null) {
			reg0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList<Registro>());
		}
		
		Registro reg0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");

		if (reg0020 == null) {
			reg0020 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0020"), new ArrayList<Registro>());
		}
		
		TabelaExterna tabela = null;
		
		// With no 0010 record, tabela stays null and the else branch selects variant C.
		if (reg0010 != null) {
			tabela = DadosTabelaLancamentos.obterDadosTabelaLancamentos("M300", reg0010, reg0020, descritor).getTabela(); 
		}
		
		// This selection only sets the enum and the DAO; unlike the referential account table, it
		// registers nothing with TabelasUtilizadasNaValidacao.
		if (tabela instanceof TabelaDinamicaM300_A) {	
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_M300_A;
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM300_A());
		} 
		else if (tabela instanceof TabelaDinamicaM300_B) {
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_M300_B;
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM300_B());
		}
		else {			
			// Any type other than A or B, including null, falls back to variant C.
			enumTabelaExterna = EnumTabelasExternas.TABELA_DINAMICA_M300_C;
			setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM300_C());
		}
	}
	
	@Override
	public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia {
		try {
			// Runs on every call, so the DAO follows the 0010 and 0020 records the session holds
			// right now.
			setItensConformeRegistro0010();
		} 
		catch (ExcecaoLeituraTabelaExterna e) {
			// A read failure is thrown as a system error, so no previously set DAO is used.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		
		return super.getItem(codigo);
	}
	
	@Override
	public IItemDataSourceComValidade getItem(long indice) throws ExcecaoAcessoPersistencia {
		try {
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
			// Counting also reselects first, so the count comes from the DAO for the current
			// records.
			setItensConformeRegistro0010();
		} 
		catch (ExcecaoLeituraTabelaExterna e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		
		return super.getQtdeItens();
	}
	
	
	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_TIP_CTA";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return enumTabelaExterna;
	}

	public String getCodigoPacote() {
		// Record 0000 comes from the session first and from the database only when absent; a
		// database failure is rethrown as a system error.
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		
		if (reg0000 == null) {
			try {
				reg0000 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList<Registro>());
			} catch (Exception e) {
				throw FabricaExcecao.getExcecaoErroSistema(e);
			}
		}
		// The year comes from DT_FIN through UtilData.pegaAno, joined with an underscore, with no
		// special-situation adjustment and no descriptor-id case.
		return enumTabelaExterna.getPacote().getCod() + "_" + UtilData.pegaAno(reg0000.getCampo("DT_FIN").getValor());
	}

	public String getCodigoTabela() {
		return enumTabelaExterna.getCod();
	}
	
	@Override
	public List<String> getNomesOutrosCampos() {
		
		// A single extra column name, in a new list on each call.
		List<String> campos = new ArrayList<String>();
		campos.add("tipo_lancamento");
		return campos;
	}
}

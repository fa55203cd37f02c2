/*
 * Checks the COD_ITEM_IPM field of a 1400 record against item tables. The UF sigla comes from the
 * first two digits of MUN, via the UF table. Whether that UF has a reg_0015 row decides the ST
 * check, and whether it equals the UF of Registro0000 in the session decides the 0000 check.
 * validarRegistro calls parse first, then stores its per-record values and flags in fields, so
 * concurrent calls on one instance would overwrite each other. The two static helpers load a UF's
 * items into the shared table singleton and report whether any item is in force on DT_FIN of the
 * 0000 period.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.webservice.Tabela_UF;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodItemIpm;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodItemIpmST;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Like V3, but the 0000 and 0015 checks run independently and each adds its own message, so one
 * record can yield errors from both.
 */
public class RegraValidaCodItem1400V4 extends ValidadorAbstrato implements IValidadorAoLerRegistro {


	/**
	 * Field picked for every inconsistency this rule reports.
	 */
	private String campoCorrespondente = "COD_ITEM_IPM";
	/**
	 * Set by parse from the record being validated; validarRegistro and itemExisteNoCadastro read
	 * it.
	 */
	private String codItemIpm;
	private String codMun;
	
	/**
	 * True only when the sigla from MUN equals the UF of Registro0000; it enables the CodItemIpm
	 * check.
	 */
	private boolean ufMun1400IgualUF0000;
	/**
	 * True when reg_0015 holds a row for the sigla; it enables the CodItemIpmST check.
	 */
	private boolean ufMun1400IgualUF0015;
	
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		// Reset per record; the flags decide which branches run.
		this.ufMun1400IgualUF0000 = false;
		this.ufMun1400IgualUF0015 = false;
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// These stay empty without a session or Registro0000, and are then passed as is to the
		// UtilData comparisons.
		String dtFin0000 = "", dtIni0000="";

		// Must run before codMun is read below, since the fields still hold the previous record's
		// values until then.
		parse(registro);
		
		String primeirosDigitosCodMun1400 = "";
		
		// A one-character MUN throws here; only empty is screened.
		primeirosDigitosCodMun1400 = (!codMun.isEmpty() ? codMun.substring(0, 2) : "");
		
		if(primeirosDigitosCodMun1400.isEmpty()){
			return inconsistencias;
		}
		
		
		String siglaUfdoMun1400 = "";
		// Matches the UF table's codigo column to the two digits: a MUN of 1234567 looks up code
		// 12.
		ParametroFiltro filtro = new ParametroFiltro("codigo", primeirosDigitosCodMun1400, EnumComparadores.IGUAL);
		List<ParametroFiltro> lista = new ArrayList<ParametroFiltro>();
		lista.add(filtro);
		
		
		ResultSet rs = null;
		try {												
			// An unknown UF code throws IndexOutOfBoundsException, caught below, leaving the sigla
			// empty and no ST check.
			siglaUfdoMun1400 = ((Tabela_UF)PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoTabelaUf().selecionarObjetosComFiltro(lista).get(0)).getSigla();		
		
			// Only the existence of a row matters; no column of the result is read.
			String query = "select * from reg_0015 where UF_ST  = '"+siglaUfdoMun1400+"'";
			rs = persistencia.executarComandoSql(query);		 
			// A matching reg_0015 row enables the ST branch.
			this.ufMun1400IgualUF0015 = rs.next();			
			
		} catch (ExcecaoBanco  | SQLException | IndexOutOfBoundsException e) {
			// Database errors are swallowed without output, leaving the 0015 flag false, so the ST
			// check is skipped.
			if(e instanceof IndexOutOfBoundsException){
				e.printStackTrace();
			}			
			
		}finally{
			if(rs != null){
				try {
					// Closes the connection behind the result set; skipped when the query never
					// returned one.
					new ConnectionDelegator(rs.getStatement().getConnection()).close();
				} catch (SQLException e) {					
					e.printStackTrace();
				}
			}
		}
				

		// The 0015 flag is already set when an empty code returns here.
		if (Campo.verificaVazio(codItemIpm))
			return inconsistencias;

		try {
			// If Registro0000 is missing and the UF lookup failed, both this and the sigla are
			// empty, compare equal, and the 0000 branch still runs.
			String uf = "";

			// Without a session, the 0000 flag stays false and the dates stay empty, so only the
			// ST branch can run.
			if (sessao != null) {
				Registro reg0000 = (Registro) sessao
						.getObjetoNaSessao("Registro0000");

				if (reg0000 != null) {
					uf = reg0000.getCampo("UF").getValor();
				}
				
				if(uf.equals(siglaUfdoMun1400)){
					this.ufMun1400IgualUF0000 = true;
				}

				try {
					// Fails silently when Registro0000 is absent, leaving the dates empty.
					dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
					dtIni0000 = reg0000.getCampo("DT_INI").getValor();
				} catch (Exception e) {
					
				}
			
			}
			
			
			
			// When a table for the UF is in force, the item must be valid there even if it appears
			// in 0200.
			if(this.ufMun1400IgualUF0000){
			
				
				// existeTabelaParaUFComCodigoDentroDaValidade loads the session UF into this
				// singleton itself; the next call loads the same UF again before the lookup.
				CodItemIpm cii = CodItemIpm.getsingleton();
				if(existeTabelaParaUFComCodigoDentroDaValidade(cii, sessao)){
						
					cii.setItensConformeUfCustomizado(uf);
					IItemDataSourceComValidade itemDataSourceComValidade = cii.getItemCustomizado(codItemIpm, uf);
					
					// With no item found, the following getDtFin call dereferences null.
					String itemRetornado = itemDataSourceComValidade !=null? itemDataSourceComValidade.getDescricao() : null; 
					
					String dtFinItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtFin());					
					String dtIniItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtIni());					

					// A description equal to this literal is treated the same as a missing item.
					if (itemRetornado == null
							|| itemRetornado
									.equalsIgnoreCase("Código Inválido.")) {
						inconsistencias.add(getInconsistencia(registro,true));
					}					
					
					// Error when the item starts after DT_FIN or ends before DT_INI; an item without DT_FIN has no end.
					if( !UtilData.data1MenorIgualData2(dtIniItem, dtFin0000) || UtilData.data1MenorData2(dtFinItem, dtIni0000)){
						// This test is independent of the one above, so one item can add two 0000
						// errors.
						inconsistencias.add(getInconsistencia(registro,true));
					}
				}else if(!itemExisteNoCadastro(codItemIpm)){
					inconsistencias.add(getInconsistencia(registro,true));
				}
			}
			
			
			// Runs whatever the 0000 branch found, using the sigla from MUN rather than the
			// session UF.
			if(this.ufMun1400IgualUF0015){
				
				CodItemIpmST ciiST = CodItemIpmST.getsingleton();
				
				// With no ST table in force for the UF, the code is always reported, with no
				// fallback to 0200.
				if(existeTabelaParaUFComCodigoDentroDaValidadeST(ciiST, siglaUfdoMun1400, sessao)){
						
					ciiST.setItensConformeUfCustomizado(siglaUfdoMun1400);
					IItemDataSourceComValidade itemDataSourceComValidade = ciiST.getItemCustomizado(codItemIpm, siglaUfdoMun1400);
					
					String itemRetornado = itemDataSourceComValidade !=null? itemDataSourceComValidade.getDescricao() : null; 
					
					String dtFinItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtFin());					
					String dtIniItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtIni());					

					if (itemRetornado == null
							|| itemRetornado
									.equalsIgnoreCase("Código Inválido.")) {
						inconsistencias.add(getInconsistencia(registro,false));
					}					
					
					if( !UtilData.data1MenorIgualData2(dtIniItem, dtFin0000) || UtilData.data1MenorData2(dtFinItem, dtIni0000)){
						inconsistencias.add(getInconsistencia(registro,false));
					}
				}else{
					// Reported even if the item exists in 0200.
					inconsistencias.add(getInconsistencia(registro,false));
				}
			}
			
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
			return inconsistencias;
		}


		return inconsistencias;

	}

	
	
	/**
	 * Counts stored 0200 records whose COD_ITEM equals the code; any count of one or more means
	 * the item is declared.
	 */
	private boolean itemExisteNoCadastro(String codigo) {

		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		filtros.add(new FiltroCampoValorComparador("COD_ITEM", codigo,
				br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores.IGUAL));
		long qtd = persistencia.getRegistroDAO().selecionarQuantidadeRegistros(
				descritor.getMetadadosRegistro("0200"), filtros);

		return qtd > 0;
	}
	

	/**
	 * uf0000 selects the 0000 message when true and the 0015 message otherwise; the field is
	 * always COD_ITEM_IPM.
	 */
	public Inconsistencia getInconsistencia(Registro registro, boolean uf0000) {
		// Both the V4 messages point at this field; MUN is never highlighted.
		Campo campo = registro.getCampo(campoCorrespondente);		
		
		String idMsg = MensagensValidador.MSG_EXISTE_COD_ITEM_IPM_1400_V4_0000.name();
		
		if(!uf0000 ){
			idMsg = MensagensValidador.MSG_EXISTE_COD_ITEM_IPM_1400_V4_0015.name();			
		}
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	/**
	 * Copies the raw values of both fields; no trimming or format check is done here.
	 */
	private void parse(Registro registro) {
		this.codItemIpm = registro.getCampo("COD_ITEM_IPM").getValor();
		this.codMun = registro.getCampo("MUN").getValor();
		

	}

	/**
	 * No extra fields are added to the message.
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		
		return null;
	}

	/**
	 * True when some item of the session UF is in force on DT_FIN, null dates counting as
	 * unbounded.
	 */
	public static boolean existeTabelaParaUFComCodigoDentroDaValidade(
			CodItemIpm ipm, SessaoVep sessao) {

		
		// Without a session, the lookup key is the literal "UF" and DT_FIN is null.
		String uf = "UF", dtFin0000 = null;
		if (sessao != null) {
			Registro reg0000 = (Registro) sessao
					.getObjetoNaSessao("Registro0000");
			
			// A session without Registro0000 answers false before the table is loaded.
			if(reg0000 == null )return false;

			uf = reg0000.getCampo("UF").getValor();

			dtFin0000 = reg0000.getCampo("DT_FIN").getValor();

		}
		
		// Fills the singleton's map for this UF, so the get below sees its items.
		ipm.setItensConformeUfCustomizado(uf);
		
		// The value for a UF maps each code to its dated items; the raw Map cast gives their
		// lists.
		if (ipm.getMapCodItemIpm().get(uf) != null) {
			Collection<List<IItemDataSourceComValidade>> c = ((Map) ipm.getMapCodItemIpm().get(uf)).values();

			for (List<IItemDataSourceComValidade> list : c) {

				for (IItemDataSourceComValidade item : list) {
					String dtIniItem = UtilData.converterDate2DataSped(item.getDtIni());					
					String dtFinItem = UtilData.converterDate2DataSped(item.getDtFin());										
					
					// An item is skipped when it starts after DT_FIN or ends before it. For a
					// period ending 31 January, an item starting 1 March is skipped, while one
					// starting 1 January with no end date is in force.
					if ((dtIniItem != null
							&& !UtilData.data1MenorIgualData2(dtIniItem, dtFin0000))
							|| (!UtilData.data1MenorIgualData2(dtFin0000,
									dtFinItem) && dtFinItem != null)) {
						continue;
					}
					// The first item in force settles the answer, so the order of the map does not
					// affect the result.
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * As above, for the ST table of the given UF.
	 */
	public static boolean existeTabelaParaUFComCodigoDentroDaValidadeST(
			CodItemIpmST ipm,String uf, SessaoVep sessao) {

		
		// Only DT_FIN of the period is needed; the UF comes from the caller, not the session.
		String  dtFin0000 = null;
		if (sessao != null) {
			Registro reg0000 = (Registro) sessao
					.getObjetoNaSessao("Registro0000");
			
			if(reg0000 == null )return false;			

			dtFin0000 = reg0000.getCampo("DT_FIN").getValor();

		}
		
		// Loads the ST items for the given UF into the singleton before its map is read.
		ipm.setItensConformeUfCustomizado(uf);
		
		if (ipm.getMapCodItemIpm().get(uf) != null) {
			Collection<List<IItemDataSourceComValidade>> c = ((Map) ipm.getMapCodItemIpm().get(uf)).values();

			for (List<IItemDataSourceComValidade> list : c) {

				for (IItemDataSourceComValidade item : list) {
					String dtIniItem = UtilData.converterDate2DataSped(item.getDtIni());					
					String dtFinItem = UtilData.converterDate2DataSped(item.getDtFin());										
					
					if ((dtIniItem != null
							&& !UtilData.data1MenorIgualData2(dtIniItem, dtFin0000))
							|| (!UtilData.data1MenorIgualData2(dtFin0000,
									dtFinItem) && dtFinItem != null)) {
						continue;
					}
					return true;
				}
			}
		}
		
		return false;
	}

}

/*
 * Checks the COD_ITEM_IPM code of a 1400 record against the state of its municipality. The first
 * two digits of MUN select a state sigla from the UF table. That sigla is compared with the UF of
 * the session's Registro0000 and looked up in reg_0015 by UF_ST, which sets two flags. When the
 * 0000 state matches, the code is accepted if it is a COD_ITEM in the 0200 records; otherwise it
 * is checked in the state's CodItemIpm table against the 0000 period, and a matching 0015 row
 * leads to the same check in CodItemIpmST. getInconsistencia reads both flags, so it relies on
 * validarRegistro having set them first.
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
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class RegraValidaCodItem1400V3 extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorCampoEstrutura {


	/**
	 * Field that receives the message when both flags or neither are set; getInconsistencia
	 * switches to MUN when only the 0015 flag holds.
	 */
	private String campoCorrespondente = "COD_ITEM_IPM";
	/**
	 * Filled by parse from the current record on each validarRegistro call.
	 */
	private String codItemIpm;
	private String codMun;
	
	/**
	 * Per-call flags, reset at the top of validarRegistro: the first is set when the MUN state
	 * equals the 0000 UF, the second when reg_0015 has a row whose UF_ST is that state.
	 */
	private boolean ufMun1400IgualUF0000;
	private boolean ufMun1400IgualUF0015;
	
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		this.ufMun1400IgualUF0000 = false;
		this.ufMun1400IgualUF0015 = false;
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// These stay empty when Registro0000 is absent or lacks the date fields, because the read
		// below swallows any exception.
		String dtFin0000 = "", dtIni0000="";

		parse(registro);
		
		String primeirosDigitosCodMun1400 = "";
		
		// The first two digits are matched against the codigo column of the UF table; for example,
		// a MUN of 3550308 yields 35.
		primeirosDigitosCodMun1400 = (!codMun.isEmpty() ? codMun.substring(0, 2) : "");
		
		// An empty MUN ends the check with no inconsistencies, before any database access.
		if(primeirosDigitosCodMun1400.isEmpty()){
			return inconsistencias;
		}
		
		
		String siglaUfdoMun1400 = "";
		ParametroFiltro filtro = new ParametroFiltro("codigo", primeirosDigitosCodMun1400, EnumComparadores.IGUAL);
		List<ParametroFiltro> lista = new ArrayList<ParametroFiltro>();
		lista.add(filtro);
		
		
		ResultSet rs = null;
		try {												
			// Takes the first matching UF row; when none matches, get(0) throws
			// IndexOutOfBoundsException, which is caught below and leaves the sigla empty.
			siglaUfdoMun1400 = ((Tabela_UF)PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoTabelaUf().selecionarObjetosComFiltro(lista).get(0)).getSigla();		
		
			String query = "select * from reg_0015 where UF_ST  = '"+siglaUfdoMun1400+"'";
			rs = persistencia.executarComandoSql(query);		 
			// Only whether a row exists matters; its columns are not read.
			this.ufMun1400IgualUF0015 = rs.next();			
			
		} catch (ExcecaoBanco  | SQLException | IndexOutOfBoundsException e) {
			// Database and SQL failures are swallowed and leave the 0015 flag false, which skips
			// the ST check below; only a missing UF row is printed.
			if(e instanceof IndexOutOfBoundsException){
				e.printStackTrace();
			}			
			
		}finally{
			if(rs != null){
				try {
					// Closes the connection behind the result set whenever the query returned one,
					// including when reading it failed.
					new ConnectionDelegator(rs.getStatement().getConnection()).close();
				} catch (SQLException e) {					
					e.printStackTrace();
				}
			}
		}
		
		
				

		// A blank code is not checked, although the state lookups above have already run.
		if (Campo.verificaVazio(codItemIpm))
			return inconsistencias;

		try {
			String uf = "";

			if (sessao != null) {
				Registro reg0000 = (Registro) sessao
						.getObjetoNaSessao("Registro0000");

				if (reg0000 != null) {
					uf = reg0000.getCampo("UF").getValor();
				}
				
				// An empty sigla, left by a failed UF lookup, cannot equal a non-empty 0000 UF, so
				// the 0000 branch is then skipped.
				if(uf.equals(siglaUfdoMun1400)){
					this.ufMun1400IgualUF0000 = true;
				}

				try {
					dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
					dtIni0000 = reg0000.getCampo("DT_INI").getValor();
				} catch (Exception e) {
					
				}
			
			}
			
			
			
			if(this.ufMun1400IgualUF0000){
			
				// A code that is also a COD_ITEM in some 0200 record is accepted without
				// consulting the external table.
				if (itemExisteNoCadastro(codItemIpm)) {
					return inconsistencias;
				}
				
				CodItemIpm cii = CodItemIpm.getsingleton();
				// The table counts only if it holds an item valid on the 0000 DT_FIN; otherwise an
				// inconsistency is added below and the ST check still runs.
				if(existeTabelaParaUFComCodigoDentroDaValidade(cii, sessao)){
						
					cii.setItensConformeUfCustomizado(uf);
					IItemDataSourceComValidade itemDataSourceComValidade = cii.getItemCustomizado(codItemIpm, uf);
					
					String itemRetornado = itemDataSourceComValidade !=null? itemDataSourceComValidade.getDescricao() : null; 
					
					String dtFinItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtFin());					
					String dtIniItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtIni());					

					if (itemRetornado == null
							|| itemRetornado
									.equalsIgnoreCase("Código Inválido.")) {
						inconsistencias.add(getInconsistencia(registro));
					}
					// An open-ended item that starts on or after DT_INI is accepted without the
					// period check.
					if( (null == dtFinItem) && UtilData.data1MaiorIgualData2(dtIniItem, dtIni0000)){
						return inconsistencias;
					}
					// Flags the item when it starts after DT_FIN or ends before DT_INI
					// of the 0000 period.
					if( !UtilData.data1MenorIgualData2(dtIniItem, dtFin0000) || UtilData.data1MenorData2(dtFinItem, dtIni0000)){
						inconsistencias.add(getInconsistencia(registro));
					}
					// When both flags are set and the 0000 table exists, this return means the ST
					// table is never consulted.
					return inconsistencias;
				}
			
				// Reached when the state has no current table; this inconsistency is kept, and the
				// ST check may add another.
				inconsistencias.add(getInconsistencia(registro));
			}
			
			//CHAMA AQUI A VALIDACAO COM A TABELA DO ST
			
			if(!this.ufMun1400IgualUF0015){
				return inconsistencias;
			}
			
			CodItemIpmST ciiST = CodItemIpmST.getsingleton();
			
			// The ST table is looked up by the MUN state, not by the 0000 UF.
			if(!existeTabelaParaUFComCodigoDentroDaValidadeST(ciiST, siglaUfdoMun1400, sessao)){
				inconsistencias.add(getInconsistencia(registro));
				return inconsistencias;
			}
				
			ciiST.setItensConformeUfCustomizado(siglaUfdoMun1400);
			IItemDataSourceComValidade itemDataSourceComValidade = ciiST.getItemCustomizado(codItemIpm, siglaUfdoMun1400);
			
			String itemRetornado = itemDataSourceComValidade !=null? itemDataSourceComValidade.getDescricao() : null; 
			
			String dtFinItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtFin());					
			String dtIniItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtIni());					
			
			if (itemRetornado == null
					|| itemRetornado
							.equalsIgnoreCase("Código Inválido.")) {
				inconsistencias.add(getInconsistencia(registro));
			}
			
			// Unlike the 0000 branch, an open-ended ST item is accepted regardless of its start
			// date.
			if( (null == dtFinItem) ){
				return inconsistencias;
			}
			
			// For a period from 1 to 31 January, an item valid from 1 to 31 December of the
			// previous year ends before DT_INI and is flagged.
			if( !UtilData.data1MenorIgualData2(dtIniItem, dtFin0000) || UtilData.data1MenorData2(dtFinItem, dtIni0000)){
				inconsistencias.add(getInconsistencia(registro));
			}
			
			return inconsistencias;
			
		} catch (ExcecaoLeituraTabelaExterna e) {
			// A failure reading the external tables is printed, and the inconsistencies gathered
			// so far are returned.
			e.printStackTrace();
			return inconsistencias;
		}


	}

	
	
	/**
	 * Counts the 0200 records whose COD_ITEM equals the code; any count above zero means the code
	 * is registered there.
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
	 * Both flags set or neither gives the AMBOS message on COD_ITEM_IPM; 0000 only gives the 0000
	 * message on the same field; 0015 only gives the 0015 message on MUN.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(campoCorrespondente);		
		
		String idMsg = MensagensValidador.MSG_EXISTE_COD_ITEM_IPM_1400_V3_AMBOS.name();
		
		if(this.ufMun1400IgualUF0000 && this.ufMun1400IgualUF0015 ){
			idMsg = MensagensValidador.MSG_EXISTE_COD_ITEM_IPM_1400_V3_AMBOS.name();
			campo = registro.getCampo(campoCorrespondente);
		}
		if(this.ufMun1400IgualUF0000 && !this.ufMun1400IgualUF0015){
			idMsg = MensagensValidador.MSG_EXISTE_COD_ITEM_IPM_1400_V3_0000.name();	
			campo = registro.getCampo("COD_ITEM_IPM");
		}
		if(!this.ufMun1400IgualUF0000 && this.ufMun1400IgualUF0015){
			idMsg = MensagensValidador.MSG_EXISTE_COD_ITEM_IPM_1400_V3_0015.name();	
			campo = registro.getCampo("MUN");
		}
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	private void parse(Registro registro) {
		// Assumes both fields exist in the record, since every later step uses their values.
		this.codItemIpm = registro.getCampo("COD_ITEM_IPM").getValor();
		this.codMun = registro.getCampo("MUN").getValor();
		

	}

	@Override
	public String[] getOutrosCamposMsg() {
		
		// No extra fields are supplied for the message.
		return null;
	}

	/**
	 * Loads the items of the 0000 UF and returns true at the first item valid on DT_FIN, meaning
	 * it starts on or before DT_FIN and is open-ended or ends on or after it. With DT_FIN on 31
	 * January, an item starting 1 February is skipped and one starting 1 January with no end
	 * counts. With no session, the key stays the literal UF and the date stays null; a session
	 * without Registro0000 gives false.
	 */
	public static boolean existeTabelaParaUFComCodigoDentroDaValidade(
			CodItemIpm ipm, SessaoVep sessao) {

		
		String uf = "UF", dtFin0000 = null;
		if (sessao != null) {
			Registro reg0000 = (Registro) sessao
					.getObjetoNaSessao("Registro0000");
			
			if(reg0000 == null )return false;

			uf = reg0000.getCampo("UF").getValor();

			dtFin0000 = reg0000.getCampo("DT_FIN").getValor();

		}
		
		ipm.setItensConformeUfCustomizado(uf);
		
		if (ipm.getMapCodItemIpm().get(uf) != null) {
			// Each value under the state key is itself a map whose values are lists of items, and
			// all of them are scanned in turn.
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
	
	/**
	 * Same validity scan as the method above, but the UF comes from the caller and the items from
	 * the ST table; only DT_FIN is read from Registro0000.
	 */
	public static boolean existeTabelaParaUFComCodigoDentroDaValidadeST(
			CodItemIpmST ipm,String uf, SessaoVep sessao) {

		
		String  dtFin0000 = null;
		if (sessao != null) {
			Registro reg0000 = (Registro) sessao
					.getObjetoNaSessao("Registro0000");
			
			if(reg0000 == null )return false;			

			dtFin0000 = reg0000.getCampo("DT_FIN").getValor();

		}
		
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

	/**
	 * Field-level entry point: runs the whole record check and returns only its first
	 * inconsistency, or success when there is none.
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {		
		
		List<Inconsistencia> inconsistencias = validarRegistro(registro);
		
		if (inconsistencias.size() == 0) return new Sucesso();
		
		return inconsistencias.get(0);
	}

}

/*
 * Validates the COD_ITEM_IPM of a 1400 record against item code tables, choosing the table by the
 * UF of the record's municipality. validarRegistro gets that UF from the first two MUN digits and
 * checks whether reg_0015 declares it as a substitution UF. It also compares that UF with the UF
 * of the Registro0000 held in the session. A municipality in the declarant's own UF is checked in
 * CodItemIpm, falling back to the 0200 item register when no valid table exists; a UF listed in
 * reg_0015 is checked in CodItemIpmST. The two static scans decide whether a table valid at the
 * period's end exists, and getInconsistencia builds the error with the message of the branch that
 * failed.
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

public class RegraValidaCodItem1400V5 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Field on which every inconsistency built by getInconsistencia is reported.
	 */
	private String campoCorrespondente = "COD_ITEM_IPM";
	private String codItemIpm;
	private String codMun;
	/**
	 * Outcome flags for the record being validated; validarRegistro resets all five at its start
	 * so nothing carries over from the previous record.
	 */
	private boolean ufMun1400IgualUF0000;
	private boolean ufMun1400IgualUF0015;
	private boolean encontradoItensPropriaFederacao;
	private boolean encontradoUF_ST;
	private boolean existeNoCadastro0200;
	
	@Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
		ufMun1400IgualUF0000 = false;
		ufMun1400IgualUF0015 = false;
		encontradoItensPropriaFederacao = false;
		encontradoUF_ST = false;
		existeNoCadastro0200 = false;
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		String dtFin0000 = "";
		String dtIni0000 = "";
		
		parse(registro);
		//pegando os dois primeiros digitos do MUN do registro 1400 para a comparacao com a tabela de UF		
		String primeirosDigitosCodMun1400 = "";
		// The first two MUN digits are the UF code looked up below; an empty MUN ends validation
		// with no inconsistencies.
		primeirosDigitosCodMun1400 = (!codMun.isEmpty()) ? codMun.substring(0,2):"";
		if(primeirosDigitosCodMun1400.isEmpty()){
			return inconsistencias;
		}		
		
		String siglaUfdoMun1400 = "";
		
		
		ParametroFiltro filtro = new ParametroFiltro ("codigo", primeirosDigitosCodMun1400, EnumComparadores.IGUAL);
		List<ParametroFiltro> lista = new ArrayList<ParametroFiltro>();
		lista.add(filtro);
		
		ResultSet rs = null;
		try {			
	        // Takes the sigla of the first UF row whose codigo matches; when no row matches,
	        // get(0) throws IndexOutOfBoundsException, caught below, and the sigla stays empty.
	        siglaUfdoMun1400 = ((Tabela_UF) PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoTabelaUf().selecionarObjetosComFiltro(lista).get(0)).getSigla();
	        
	        String query = "select * from reg_0015 where UF_ST  = '"+siglaUfdoMun1400+"'";
	        rs = persistencia.executarComandoSql(query);	        
	        // Only existence matters: any reg_0015 row whose UF_ST equals the sigla marks the
	        // municipality's UF as a substitution UF.
	        ufMun1400IgualUF0015 = rs.next();
	    } catch (ExcecaoBanco | SQLException | IndexOutOfBoundsException e) {
	        if (e instanceof IndexOutOfBoundsException) {
	            e.printStackTrace();
	        }
	    } finally {
	        if (rs != null) {
	            try {
	                
	                // Closes the connection behind the result set's statement once the existence
	                // check is done.
	                new ConnectionDelegator(rs.getStatement().getConnection()).close();
	            } catch (SQLException e) {
	                e.printStackTrace();
	            }
	        }
	    }
		
		// An empty COD_ITEM_IPM is checked only after the reg_0015 lookup and yields no
		// inconsistencies.
		if(Campo.verificaVazio(codItemIpm)){
			return inconsistencias;
		}
		
		try {
			
			String uf = "";
			if (sessao != null){
				Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
				if (reg0000 != null){
					uf = reg0000.getCampo("UF").getValor();
				}
				
				if(uf.equals(siglaUfdoMun1400))
					ufMun1400IgualUF0000 = true;
				
				// The dates are read in their own try, so a missing Registro0000 or date field
				// just leaves them empty instead of ending validation.
				try {
					dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
                    dtIni0000 = reg0000.getCampo("DT_INI").getValor();
				} catch (Exception e) {
				}
				
			}
			
			if(ufMun1400IgualUF0000) {
				
				CodItemIpm cii = CodItemIpm.getsingleton();
				
				// Without a table for the UF valid at DT_FIN, the code is accepted when some 0200
				// record has it as COD_ITEM and is reported with the 0000 message otherwise; the
				// substitution check is not reached in either case.
				if (!existeTabelaParaUFComCodigoDentroDaValidade(cii, sessao)){
					encontradoItensPropriaFederacao = false;
					if (!itemExisteNoCadastro(codItemIpm)) {
						existeNoCadastro0200 = false;
						inconsistencias.add(getInconsistencia(registro,true));
					}
					else {
						existeNoCadastro0200 = true;
					}
					return inconsistencias;
				}
				
				encontradoItensPropriaFederacao = true;
				// Loads the UF's items before getItemCustomizado fetches this code's entry.
				cii.setItensConformeUfCustomizado(uf);
				IItemDataSourceComValidade itemDataSourceComValidade = cii.getItemCustomizado(codItemIpm, uf);
				String itemRetornado = ((itemDataSourceComValidade != null)? itemDataSourceComValidade.getDescricao() : null);
				String dtFinItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtFin());
				String dtIniItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtIni());
				
				if (itemRetornado == null || itemRetornado.equalsIgnoreCase("Código Inválido.")) {
					inconsistencias.add(getInconsistencia(registro,true));
				}
				// The item is accepted when its validity overlaps the period (an item without DT_FIN
				// has no end), even after the invalid-description error was added above.
				if (UtilData.data1MenorIgualData2(dtIniItem, dtFin0000) && !UtilData.data1MenorData2(dtFinItem, dtIni0000)) {
					return inconsistencias;
				}
				// Reached when the item's validity falls outside the period; flow continues to the
				// substitution check, so one record can get both the 0000 and the 0015 message.
				inconsistencias.add(getInconsistencia(registro,true));
			}
			
			// The substitution table applies only when reg_0015 listed the municipality's UF.
			if(!ufMun1400IgualUF0015)
				return inconsistencias;
			
			CodItemIpmST ciiST = CodItemIpmST.getsingleton();
			
			// A missing substitution table valid at DT_FIN is itself reported, whereas the own-UF
			// branch falls back to the 0200 register.
			if (!existeTabelaParaUFComCodigoDentroDaValidadeST(ciiST, siglaUfdoMun1400, sessao)){
				inconsistencias.add(getInconsistencia(registro,false));
				encontradoUF_ST = false;
				return inconsistencias;
			}
			
			encontradoUF_ST = true;
			//EXISTE TABELA PARA A UF_ST DO REG1400
			ciiST.setItensConformeUfCustomizado(siglaUfdoMun1400);
			IItemDataSourceComValidade itemDataSourceComValidade = ciiST.getItemCustomizado(codItemIpm, siglaUfdoMun1400);
			String itemRetornado = ((itemDataSourceComValidade != null)? itemDataSourceComValidade.getDescricao() : null);
			String dtFinItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtFin());
			String dtIniItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtIni());
			
			// A description other than the invalid marker is accepted only when the item's
			// validity overlaps the period.
			if (itemRetornado != null && (!itemRetornado.equalsIgnoreCase("Código Inválido.")
					&& UtilData.data1MenorIgualData2(dtIniItem, dtFin0000) && !UtilData.data1MenorData2(dtFinItem, dtIni0000))) {
				return inconsistencias;
			}
			inconsistencias.add(getInconsistencia(registro,false));			
			
			
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	/**
	 * Counts 0200 records whose COD_ITEM equals the code; any count above zero means the item is
	 * registered.
	 */
	private boolean itemExisteNoCadastro(String codigo) {
		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		filtros.add(new FiltroCampoValorComparador ("COD_ITEM", codigo,
				br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores.IGUAL));
		
		long qtd = persistencia.getRegistroDAO().selecionarQuantidadeRegistros(
				descritor.getMetadadosRegistro("0200"), filtros);
		
		return qtd > 0; 
	}

	/**
	 * uf0000 picks the message: true for the Registro0000 UF check, false for the reg_0015
	 * substitution UF check.
	 */
	public Inconsistencia getInconsistencia(Registro registro,boolean uf0000) {
    	Campo campo = registro.getCampo(campoCorrespondente);
    	String idMsg = MensagensValidador.MSG_EXISTE_COD_ITEM_IPM_1400_V4_0000.name();
    	if(!uf0000)
        	idMsg = MensagensValidador.MSG_EXISTE_COD_ITEM_IPM_1400_V4_0015.name();
    	return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

	/**
	 * Copies both fields into instance state; validarRegistro calls this first, because codItemIpm
	 * and codMun are read only after it.
	 */
	private void parse(Registro registro) {
		codItemIpm = registro.getCampo("COD_ITEM_IPM").getValor();
		codMun = registro.getCampo("MUN").getValor();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	/**
	 * Returns true as soon as one item of the UF's table is valid on DT_FIN: its start is absent
	 * or not after DT_FIN, and its end is absent or not before it. For example, an item from day 1
	 * to day 31 qualifies for DT_FIN on day 15, while one ending on day 10 does not. With no
	 * session the map key stays the literal "UF".
	 */
	public static boolean existeTabelaParaUFComCodigoDentroDaValidade(
			CodItemIpm ipm, SessaoVep sessao) {
		String uf = "UF";
		String dtFin0000 = null;

		if (sessao != null) {
			Registro reg0000 = (Registro) sessao
					.getObjetoNaSessao("Registro0000");
			if (reg0000 == null) {
				return false;
			}
			uf = reg0000.getCampo("UF").getValor();
			dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
		}

		ipm.setItensConformeUfCustomizado(uf);
		// A UF with no entry in the map has no table at all.
		if (ipm.getMapCodItemIpm().get(uf) == null) {
			return false;
		}
		Collection<List<IItemDataSourceComValidade>> c = ((Map<String, List<IItemDataSourceComValidade>>) ipm
				.getMapCodItemIpm().get(uf)).values();
		for (List<IItemDataSourceComValidade> list : c) {
			for (IItemDataSourceComValidade item : list) {
				String dtIniItem = UtilData.converterDate2DataSped(item
						.getDtIni());
				String dtFinItem = UtilData.converterDate2DataSped(item
						.getDtFin());
				if (((dtIniItem == null) || (UtilData.data1MenorIgualData2(
						dtIniItem, dtFin0000))))
					if ((UtilData.data1MenorIgualData2(dtFin0000, dtFinItem))
							|| (dtFinItem == null)) {

						return true;
					}
			}
		}
		return false;
	}
	
	/**
	 * Same validity scan as the own-UF version, but the UF comes from the caller and only DT_FIN
	 * is read from Registro0000.
	 */
	public static boolean existeTabelaParaUFComCodigoDentroDaValidadeST(
			CodItemIpmST ipm, String uf, SessaoVep sessao) {
		String dtFin0000 = null;

		if (sessao != null) {
			Registro reg0000 = (Registro) sessao
					.getObjetoNaSessao("Registro0000");
			if (reg0000 == null) {
				return false;
			}
			dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
		}

		ipm.setItensConformeUfCustomizado(uf);
		if (ipm.getMapCodItemIpm().get(uf) == null) {
			return false;
		}
		Collection<List<IItemDataSourceComValidade>> c = ((Map<String, List<IItemDataSourceComValidade>>) ipm
				.getMapCodItemIpm().get(uf)).values();
		for (List<IItemDataSourceComValidade> list : c) {
			for (IItemDataSourceComValidade item : list) {
				String dtIniItem = UtilData.converterDate2DataSped(item
						.getDtIni());
				String dtFinItem = UtilData.converterDate2DataSped(item
						.getDtFin());
				if (((dtIniItem == null) || (UtilData.data1MenorIgualData2(
						dtIniItem, dtFin0000))))
					if ((UtilData.data1MenorIgualData2(dtFin0000, dtFinItem))
							|| (dtFinItem == null)) {

						return true;
					}
			}
		}
		return false;
	}	

}

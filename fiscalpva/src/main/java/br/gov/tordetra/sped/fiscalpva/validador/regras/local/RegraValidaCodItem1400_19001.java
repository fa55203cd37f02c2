/*
 * Validates the COD_ITEM_IPM field of a record using the state of its MUN municipality code.
 * validarRegistro takes the state code from the first two digits of MUN, finds its abbreviation
 * through the Tabela_UF DAO, and runs an SQL query to check whether any reg_0015 row names that
 * state. It then reads Registro0000 from the session to decide which tables apply. When the
 * municipality's state equals the state of 0000, the code is checked against CodItemIpm. When a
 * 0015 row exists for that state, the code is also checked against CodItemIpmST. The static
 * coverage checks and the 0200 lookup decide what happens when no table covers the period of 0000.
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registro 1400: valida o campo COD_ITEM_IPM conforme a tabela da UF do
 * município (campo MUN), comparando essa UF com a do registro 0000 e com as
 * UFs do registro 0015. Se o campo COD_ITEM_IPM não for preenchido, não gera
 * inconsistência.
 */
public class RegraValidaCodItem1400_19001 extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	/**
	 * Name of the field attached to every inconsistency built by getInconsistencia.
	 */
	private String campoCorrespondente = "COD_ITEM_IPM";

	private String codItemIpm;

	private String codMun;
	
	
	/**
	 * Results of the state comparisons for the current record; they live on the instance, so
	 * validarRegistro clears them first.
	 */
	private boolean ufMun1400IgualUF0000;
	private boolean ufMun1400IgualUF0015;

	/**
	 * Returns an empty list when MUN or COD_ITEM_IPM is empty. Otherwise it may return one
	 * inconsistency from the 0000 check, one from the 0015 check, or both, because a failed item
	 * check in the 0000 branch does not return.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {
		
		// Without this reset, a failed lookup below would leave the previous record's answer in
		// place, since the 0015 flag is only assigned when the query runs.
		ufMun1400IgualUF0000 = false;
		ufMun1400IgualUF0015 = false;
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		// These stay empty when Registro0000 is absent or its dates cannot be read.
		String dtFin0000  = "";
		String dtIni0000 = "";
		
		parse(registro);
		
		// Os dois primeiros dígitos do código do município identificam a UF
		String primeirosDigitosCodMun1400 = "";

		
		// An empty MUN ends validation with no inconsistency, before COD_ITEM_IPM is even looked
		// at.
		if(!codMun.isEmpty()) {	
			primeirosDigitosCodMun1400 = codMun.substring(0, 2);
		}
		
		if (primeirosDigitosCodMun1400.isEmpty()){
			return inconsistencias;
		}

		String siglaUfdoMun1400 = "";

		ParametroFiltro filtro = new ParametroFiltro("codigo",
				primeirosDigitosCodMun1400, EnumComparadores.IGUAL);

		List<ParametroFiltro> lista = new ArrayList<ParametroFiltro>();
		lista.add(filtro);

		ResultSet rs = null;
		try {
			// Takes the first Tabela_UF row whose codigo equals the two digits. With no match,
			// get(0) throws IndexOutOfBoundsException, which is printed, leaving the abbreviation
			// empty and the 0015 flag false.
			Tabela_UF tUf = (Tabela_UF) PersistenciaFiscalPVA
					.getSingleton().getFabricaDaoMaster().getDaoTabelaUf()
					.selecionarObjetosComFiltro(lista).get(0);

			siglaUfdoMun1400 = tUf.getSigla();
			String query = "select * from reg_0015 where UF_ST  = '"
					+ siglaUfdoMun1400 + "'";
			rs = persistencia.executarComandoSql(query);
			// True when at least one 0015 record has UF_ST equal to the municipality's state
			// abbreviation; database errors are swallowed and leave it false.
			ufMun1400IgualUF0015 =  rs.next();
		} catch (ExcecaoBanco e1) {
			
		} catch (SQLException e) {
			
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} finally {
			// The connection is reached through the result set's statement, so it is closed only
			// when the query actually returned a result set.
			if (rs != null) {
				try {
					(new ConnectionDelegator(rs.getStatement()
							.getConnection())).close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		


		// An empty code is accepted, but only after the state lookup and the 0015 query above have
		// already run for this record.
		if (Campo.verificaVazio(codItemIpm)) {
			return inconsistencias;
		}
		
		try {
			String uf = "";
			Map<String, Object> configuracoes = new HashMap<String, Object>();
			if (sessao != null) {
				Registro reg0000 = (Registro) sessao
						.getObjetoNaSessao("Registro0000");

				if (reg0000 != null) {
					uf = reg0000.getCampo("UF").getValor();
				}
				
				if(uf.equals(siglaUfdoMun1400)) {
					ufMun1400IgualUF0000 = true;
				}

		
				
				// Failures here, including a missing Registro0000, are ignored: the dates stay
				// empty and the map passed to parametrizar gets no dataValidaCodigos entry.
				try {
					dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
					dtIni0000 = reg0000.getCampo("DT_INI").getValor();
					Date dataCodigos = UtilData
							.converterDataSped2Date(dtFin0000);
					configuracoes.put("dataValidaCodigos", dataCodigos);
				} catch (Exception e) {
				}

			}

			if(ufMun1400IgualUF0000) {
				CodItemIpm cii = CodItemIpm.getsingleton();
	
	
				cii.parametrizar(configuracoes);
	
				// When no CodItemIpm item for the state of 0000 covers DT_FIN, the code is
				// accepted if some 0200 record has it as COD_ITEM and is flagged with the 0000
				// message otherwise; either way the 0015 check is skipped.
				if (!existeTabelaParaUFComCodigoDentroDaValidade(cii, sessao)) {
					if (!itemExisteNoCadastro(codItemIpm)) {
						inconsistencias.add(getInconsistencia(registro, true));
						return inconsistencias;
					} else {
						return inconsistencias;
					}
	
				}
	
				cii.setItensConformeUfCustomizado(uf);
				
				IItemDataSourceComValidade itemDataSourceComValidade = cii.getItemCustomizado(codItemIpm,uf);
				String itemRetornado = itemDataSourceComValidade != null ? itemDataSourceComValidade.getDescricao() : null;
	
				
				String dtFinItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtFin());
				String dtIniItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtIni());
				
				
				// An item with only a start date passes when DT_FIN of 0000 is on or after that
				// start; one with only an end date passes when DT_INI is on or before that end.
				if(null != dtIniItem && null == dtFinItem && UtilData.data1MaiorIgualData2(dtFin0000, dtIniItem)) {
					return inconsistencias;
				} 
				
				if(null != dtFinItem && null == dtIniItem && UtilData.data1MenorIgualData2(dtIni0000, dtFinItem)) {
					return inconsistencias;
				}
				
				// A closed period needs a description other than the invalid-code text and DT_FIN
				// inside the item's period; for example, an item valid for a whole year passes any
				// file ending within that year. On failure the inconsistency is added without
				// returning, so the 0015 check below may add a second one.
				if (itemRetornado != null
						&& !itemRetornado.equalsIgnoreCase("Código Inválido.")
						&& UtilData.data1MenorIgualData2(dtIniItem,dtFin0000)
						&& UtilData.data1MenorIgualData2(dtFin0000,dtFinItem)) {
					return inconsistencias;
				} else {
					inconsistencias.add(getInconsistencia(registro, true));
				}
			}

			// Without a 0015 record for the municipality's state there is no ST check.
			if (!ufMun1400IgualUF0015)
				return inconsistencias;

			CodItemIpmST ciiST = CodItemIpmST.getsingleton();

			ciiST.parametrizar(configuracoes);

			// Unlike the 0000 branch, the ST table is keyed by the municipality's state rather
			// than the state of 0000, and having no covering table is itself an inconsistency.
			if (existeTabelaParaUFComCodigoDentroDaValidadeST(ciiST,
					siglaUfdoMun1400, sessao)) {
				ciiST.setItensConformeUfCustomizado(siglaUfdoMun1400);
				IItemDataSourceComValidade itemDataSourceComValidade = ciiST.getItemCustomizado(codItemIpm,siglaUfdoMun1400);
				String itemRetornado = itemDataSourceComValidade != null ? itemDataSourceComValidade.getDescricao() : null;
				
				String dtFinItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtFin());
				String dtIniItem = UtilData.converterDate2DataSped(itemDataSourceComValidade.getDtIni());
				
				if(null == dtFinItem && UtilData.data1MaiorIgualData2(dtFin0000, dtIniItem)) {
					return inconsistencias;
				}
				
				  
				if(null == dtIniItem && UtilData.data1MenorIgualData2(dtIni0000, dtFinItem)) {
					return inconsistencias;
				}

				// Closed ST periods only need to overlap the file period: the item starts on or
				// before DT_FIN and ends on or after DT_INI. An item ending mid-period therefore
				// passes here, while the 0000 branch rejects it because DT_FIN falls after its
				// end.
				if (itemRetornado != null
						&& !itemRetornado.equalsIgnoreCase("Código Inválido.")
						&& UtilData.data1MenorIgualData2(dtIniItem,dtFin0000)
						&& UtilData.data1MaiorIgualData2(dtFinItem,dtIni0000)) {
					return inconsistencias;
				} else {
					inconsistencias.add(getInconsistencia(registro, false));
					return inconsistencias;
				}

			} else {
				inconsistencias.add(getInconsistencia(registro, false));
				return inconsistencias;
			}
			
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
			return inconsistencias;
		}

	}

	/**
	 * Counts the 0200 records whose COD_ITEM equals the code; true for one or more.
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
	 * uf0000 true picks the message for the 0000-state check and false the one for the 0015 check;
	 * both attach the COD_ITEM_IPM field.
	 */
	public Inconsistencia getInconsistencia(Registro registro, boolean uf0000) {
		Campo campo = registro.getCampo(campoCorrespondente);

		String idMsg = MensagensValidador.MSG_EXISTE_COD_ITEM_IPM_1400_V4_0000
				.name();

		if (!uf0000) {
			idMsg = MensagensValidador.MSG_EXISTE_COD_ITEM_IPM_1400_V4_0015
					.name();
		}
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Overwrites the instance fields for every record, so their values belong only to the current
	 * validarRegistro call.
	 */
	private void parse(Registro registro) {
		this.codItemIpm = registro.getCampo("COD_ITEM_IPM").getValor();
		this.codMun = registro.getCampo("MUN").getValor();
	}

	/**
	 * Tells whether any CodItemIpm item for the state of 0000 is valid on DT_FIN. Without a
	 * session, the state key stays the literal "UF" and the date stays null. With a session but no
	 * Registro0000, it returns false, as it does when the loaded map has no entry for the state.
	 */
	public static boolean existeTabelaParaUFComCodigoDentroDaValidade(
			CodItemIpm ipm, SessaoVep sessao) {
		String uf = "UF";
		String dtFin0000 = null;
		// CONFIGURANDO A DATA DE VALIDADE DA CONSULTA A PARTIR DO REGISTRO 0000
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
		if (ipm.getMapCodItemIpm().get(uf) == null) {
			return false;
		}
		@SuppressWarnings("unchecked")
		Collection<List<IItemDataSourceComValidade>> c = ((Map<String, List<IItemDataSourceComValidade>>) ipm
				.getMapCodItemIpm().get(uf)).values();

		for (List<IItemDataSourceComValidade> list : c) {
			for (IItemDataSourceComValidade item : list) {
				String dtIniItem = UtilData
						.converterDate2DataSped(item.getDtIni());
				String dtFinItem = UtilData
						.converterDate2DataSped(item.getDtFin());

				// A null start or end counts as open; for example, an item with no end date and a
				// start before DT_FIN covers it and ends the search with true.
				if ((dtIniItem == null || UtilData.data1MenorIgualData2(
						dtIniItem, dtFin0000))
						&& (UtilData.data1MenorIgualData2(dtFin0000, dtFinItem) || dtFinItem == null)) {

					return true;

				}
			}
		}

		return false;

	}

	/**
	 * Same coverage test as above, but on the ST table and for the state passed in, which
	 * validarRegistro takes from the municipality.
	 */
	public static boolean existeTabelaParaUFComCodigoDentroDaValidadeST(
			CodItemIpmST ipm, String uf, SessaoVep sessao) {

		String dtFin0000 = null;
		// CONFIGURANDO A DATA DE VALIDADE DA CONSULTA A PARTIR DO REGISTRO 0000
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
		@SuppressWarnings("unchecked")
		Collection<List<IItemDataSourceComValidade>> c = ((Map<String, List<IItemDataSourceComValidade>>) ipm
				.getMapCodItemIpm().get(uf)).values();

		for (List<IItemDataSourceComValidade> list : c) {
			for (IItemDataSourceComValidade item : list) {
				String dtIniItem = UtilData
						.converterDate2DataSped(item.getDtIni());
				String dtFinItem = UtilData
						.converterDate2DataSped(item.getDtFin());

				if ((dtIniItem == null || UtilData.data1MenorIgualData2(
						dtIniItem, dtFin0000))
						&& (UtilData.data1MenorIgualData2(dtFin0000, dtFinItem) || dtFinItem == null)) {

					return true;

				}
			}
		}
		return false;

	}

}

/*
 * Offers static helpers for validation rules working with records and their metadata. Record
 * lookups read the session cache first and then the persistence DAO, logging failures and
 * returning null. Metadata flags live in the "outros" map of string arrays.
 * salvaRegistroPeriodoSessao stores the current period record under RegPerApur, which obterPeriodo
 * later reads, so it must run first. existeFormulaParaRegra checks an external rule table for
 * dynamic GERAL records within the bookkeeping's date window.
 */
package br.gov.tordetra.sped.irpjpva.validador.util;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.LeitorColunas;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistroUtils {
	
	public static final String DINAMICO = "dinamico";
	private static final Logger LOG = LoggerFactory.getLogger(RegistroUtils.class);

	/**
	 * Finds the parent by matching the ID column against the child's idPai as text. It returns
	 * null when the metadata defines no parent type, or when the query throws, in which case the
	 * error is logged.
	 */
	public static Registro getRegistroPai(IPersistencia persistencia, Registro registroLido) {
		String id = EnumVepCamposEstruturais.ID.getNomeCampo();
		String valor = String.valueOf(registroLido.getIdPai());
		if(LOG.isDebugEnabled()) {
			LOG.debug(String.format("[Registro ID:%d ID_PAI:%s]" ,registroLido.getId().longValue() , valor));
		}
		FiltroCampoValorComparador filtro = new FiltroCampoValorComparador(id, valor, EnumComparadores.IGUAL);

		MetadadosRegistro metadadosRegistroPai = registroLido.getMetadadosRegistro().getMetadadosRegistroPai();
		if (metadadosRegistroPai == null) {
			return null;
		}
		Registro registroPai = null;
		try {
			registroPai = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistroPai, Collections.singletonList(filtro));

		} catch (Exception e) {			
			LOG.error(e.getMessage());
			e.printStackTrace();
		}
		return registroPai;
	}
	
	public static Registro getRegistroUnico(SessaoVep sessao, DescritorEscrituracao descritor, IPersistencia persistencia, String codRegistro){
		// The session key is "Registro" plus the code, so 0010 reads "Registro0010". A record
		// fetched from the database is not put back into the session, so each miss queries again.
		Registro registro = (Registro) sessao.getObjetoNaSessao("Registro"+codRegistro);
		if(registro==null){			
			try {				
				registro = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro(codRegistro),Collections.emptyList());
			} catch (Exception e) {				
				LOG.error(e.getMessage());
				e.printStackTrace();
			}
		}
		return registro;
	}
	
	public static boolean isSubordinadoPeriodo(MetadadosRegistro metadados) {
		// Only the first array element is parsed, and Boolean.parseBoolean accepts only "true" in
		// any case. A missing map, a missing key or an empty array all give false.
		String[] strSubordinadaPeriodo = metadados.getOutros() != null ? metadados.getOutros().get("subordinadaperiodo") : null;
		if (strSubordinadaPeriodo != null && strSubordinadaPeriodo.length > 0) {
			return Boolean.parseBoolean(strSubordinadaPeriodo[0]);
		}
		return false;
	}
	
	public static boolean isSubordinadoMes(MetadadosRegistro metadados) {
		String[] strSubordinadaMes = metadados.getOutros() != null ? metadados.getOutros().get("subordinadames") : null;
		if (strSubordinadaMes != null && strSubordinadaMes.length > 0) {
			return Boolean.parseBoolean(strSubordinadaMes[0]);
		}
		return false;
	}
	
	/**
	 * Returns null unless the record is period- or month-subordinate and a RegPerApur record is in
	 * the session. The value is then read from PER_APUR, falling back to MES.
	 */
	public static String obterPeriodo(Registro registro, SessaoVep sessao){
		String periodo = null;
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		
		if (isSubordinadoPeriodo(metadadosRegistro) || isSubordinadoMes(metadadosRegistro)) {
			Registro registroPeriodo = (Registro) sessao.getObjetoNaSessao("RegPerApur");
			if (registroPeriodo == null) {
				return null;
			} else {			
				MetadadosRegistro metadadosRegistroPeriodo = registroPeriodo.getMetadadosRegistro();
				MetadadosCampo metadadosCampoPeriodo = metadadosRegistroPeriodo.getMetadadosCampo("PER_APUR");
				if (metadadosCampoPeriodo == null) {
					metadadosCampoPeriodo = metadadosRegistroPeriodo.getMetadadosCampo("MES");
				}
				periodo = registroPeriodo.getCampo(metadadosCampoPeriodo.getId()).getValor();
			}
		}
		
		return periodo;	
	}
	
	
	public static void salvaRegistroPeriodoSessao(String periodo, MetadadosRegistro metadadosRegistro, SessaoVep sessao, IPersistencia persistencia) {
		
		if(isSubordinadoMes(metadadosRegistro)){
			// For month-subordinate records the leading character of the period is dropped before
			// it is used as a filter value.
			periodo = periodo.substring(1);
		}
		List<FiltroCampoValorComparador> parametros = new ArrayList<>();
		
		MetadadosRegistro metadadosRegistroPeriodo;
		
		// A record that defines the period is queried directly; any other record is resolved
		// through its parent metadata.
		if(LeitorColunas.getSingleton().isRegDefinePeriodo(metadadosRegistro)){
			metadadosRegistroPeriodo = metadadosRegistro;
		}
		else{
			metadadosRegistroPeriodo = metadadosRegistro.getMetadadosRegistroPai();
		}
		
		MetadadosCampo metadadosCampoPeriodo = metadadosRegistroPeriodo.getMetadadosCampo("PER_APUR");
		
		if (metadadosCampoPeriodo == null) {
			metadadosCampoPeriodo = metadadosRegistroPeriodo.getMetadadosCampo("MES");
		}
		
		parametros.add(new FiltroCampoValorComparador(metadadosCampoPeriodo.getId(), periodo, EnumComparadores.IGUAL));
		
		// Only for V030, the ID_PAI filter is added when the session holds that Long. This narrows
		// the period record to one parent.
		if(metadadosRegistroPeriodo.getId().equals("V030")){
			Long idPai = (Long)sessao.getObjetoNaSessao("ID_PAI_DINAMICO_FILHO_SUBORDINADO_PERIODO");
            if(idPai != null) {
                   parametros.add(new FiltroCampoValorComparador("ID_PAI",String.valueOf(idPai), EnumComparadores.IGUAL));			               
            }
		}
		
		Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistroPeriodo, parametros);
		// The looked-up record overwrites the previous RegPerApur, so each later obterPeriodo call
		// reads this period.
		sessao.putObjetoNaSessao("RegPerApur", registro);
		
	}

	/**
	 * Returns true only for dynamic records of type GERAL that have at least one row in
	 * TABELA_REGISTROS_REGRAS_GERAIS. That row must match the rule id, the record id and, when
	 * given, the field id, and its validity range must overlap the bookkeeping period.
	 */
	public static boolean existeFormulaParaRegra(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo, 
			MetadadosValidador metadadosValidador, FabricaObjetosVep fabricaObjetos,SessaoVep sessao) throws ExcecaoValidacao {
		try {
			if (!isDinamico(metadadosRegistro)) {
				return false;
			}

			// isDinamico has just guaranteed that the "dinamico" entry holds exactly one element,
			// so index 0 is present.
			EnumTipoRegistroDinamico tipoRegistroDinamico = EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(metadadosRegistro.getOutros().get(DINAMICO)[0]);

			if (EnumTipoRegistroDinamico.GERAL != tipoRegistroDinamico) {
				return false;
			}
			
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			
			// periodo is never reassigned, so both date helpers below receive null as the period.
			String periodo = null;
			TabelaExterna tabela = (TabelaExterna) fabricaObjetos.getInstanciaPorId("TABELA_REGISTROS_REGRAS_GERAIS");
			List<ParametroFiltro> filtros = new ArrayList<>();			
			filtros.add(new ParametroFiltro("CODIGO", metadadosValidador.getId(), br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores.IGUAL));
			filtros.add(new ParametroFiltro("REGISTRO", metadadosRegistro.getId(), br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores.IGUAL));
			
			if (metadadosCampo != null) {
				filtros.add(new ParametroFiltro("CAMPO", metadadosCampo.getId(), br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores.IGUAL));
			}
			
			// Everything from the fifth character of DT_FIN onward is parsed as the year. With an
			// eight-character value this is its last four characters. A parse failure is a runtime
			// exception and is not wrapped below.
			int ano = Integer.parseInt(reg0000.getCampo("DT_FIN").getValor().substring(4));
			boolean usarAnoEscrituracao = ano >= 2026;
			// DTINI is compared with the period end and DTFIN with the period start. A table row
			// matches when its validity range overlaps the period in any way.
			filtros.add(new ParametroFiltro("DTINI", UtilData.obterDtFinPerDate(periodo, reg0000, usarAnoEscrituracao), br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores.MENORIGUAL));
			filtros.add(new ParametroFiltro("DTFIN", UtilData.obterDtIniPerDate(periodo, reg0000,usarAnoEscrituracao, 
					usarInicioMesParaAnual(metadadosRegistro)), br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores.MAIORIGUAL));

			List<IItemDataSourceComValidade> itens = tabela.getDao().selecionarObjetosComFiltro(filtros);
			if (itens.size() > 0) {
				return true;
			} 
		} catch (ExcecaoAcessoPersistencia | ParseException | ExcecaoBanco e) {
			// Only these three checked exception types are wrapped in ExcecaoValidacao. Any other
			// exception propagates unchanged.
			throw new ExcecaoValidacao(e);
		}
		return false;
	}
	
	
	/**
	 * True only when "outros" has a "dinamico" entry with exactly one value. Null metadata, a null
	 * or empty map, a missing key, or an array of any other length all give false.
	 */
	public static boolean isDinamico(MetadadosRegistro metadadosRegistro) {		
		if (metadadosRegistro == null) {
			return false;
		}
			
		Map<String, String[]> outros = metadadosRegistro.getOutros();
		if (outros == null || outros.size() == 0) {
			return false;
		}
		
		String[] dinamico = outros.get(DINAMICO);
		if (dinamico == null || dinamico.length != 1) {
			return false;
		} 
		
		return true;
	}
	
	
	/**
	 * Metodo que verifica somente o registro para dizer se vai usar o inicio de mes ou final de mes para AnoCalendario (Anual)
	 * @param metadadosRegistro metadados do registro
	 * @return true se deve usar o inicio do mes
	 */
	public static boolean usarInicioMesParaAnual(MetadadosRegistro metadadosRegistro) {
		return usarInicioMesParaAnual(metadadosRegistro.getId());
	}
	
	/**
	 * Metodo que verifica somente o registro para dizer se vai usar o inicio de mes ou final de mes para AnoCalendario (Anual)
	 * @param nomeRegistro identificador do registro
	 * @return true se deve usar o inicio do mes
	 */
	public static boolean usarInicioMesParaAnual(String nomeRegistro) {
		// Only the first character is checked, so an id such as S010 gives true and V030 gives
		// false.
		return nomeRegistro.startsWith("S");
	}
}

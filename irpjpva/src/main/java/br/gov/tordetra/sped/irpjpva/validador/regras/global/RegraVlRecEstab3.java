/*
 * Checks the rows returned by the named query REGRA_VL_REC_ESTAB_3 and turns each into a warning,
 * but only when FORMA_TRIB of the session's Registro0010 is "5" and IND_RED_ISEN of Registro0020
 * is "S". validarRegistro evaluates those two session fields, runs the query with no parameters
 * and hands every row to getInconsistencia. That method reads VL_REC_ESTAB and VL_ESPERADO from
 * the row. It passes them to UtilValidacao.insereRegistro9100 together with the row's REG field
 * and the first Y001 record, and returns a warning labelled Y540 attached to that Y001 record.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * Regra VL_REC_EST_3
 *
 */
public class RegraVlRecEstab3 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@SuppressWarnings("unchecked")
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<>();
		
		// Neither session object is checked for null, so Registro0010 and Registro0020 must be
		// stored before this runs. Their fields must also hold non-null values, because equals is
		// called on them.
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
		
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		String indRedIsen = registro0020.getCampo("IND_RED_ISEN").getValor();
		
		// Both literals must match: FORMA_TRIB "5" with IND_RED_ISEN "N" skips the query and
		// returns the empty list.
		if(formaTrib.equals("5")
			&& indRedIsen.equals("S")){
			
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
	
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();
	
			try {
				IIteradorRegistro registros = registroDAO.executarPesquisa(EnumQueries.REGRA_VL_REC_ESTAB_3.toString(), parametros);
	
				// One warning is added per row, in query order; a query with no rows leaves the
				// list empty.
				for (Registro registro : registros) {
	
					inconsistencias.add(getInconsistencia(registro));
				}
	
				registros.fechar();
	
			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			}
	
			return inconsistencias;
		}
		
		return inconsistencias;
	}

	/**
	 * The two values go into par in a fixed order, VL_REC_ESTAB first, and the same list feeds
	 * both the 9100 helper and the warning.
	 */
	public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		String idMsg = MensagensValidador.MSG_VL_REC_ESTAB_3.name();
		String idRegra = "REGRA_VL_REC_ESTAB";

				
		Campo campo = registro.getCampo("REG");
		
		Registro regPai = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
				descritor.getMetadadosRegistro("Y001"),
				Collections.emptyList());
		
		List<String> par = new ArrayList<String>();
		par.add(registro.getCampo("VL_REC_ESTAB").getValor());
		par.add(registro.getCampo("VL_ESPERADO").getValor());
						
		UtilValidacao.insereRegistro9100(idRegra, idMsg, par, campo, regPai, descritor, sessao, controleOcorrencia, null);
		
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, regPai,"Y540", par);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	
}

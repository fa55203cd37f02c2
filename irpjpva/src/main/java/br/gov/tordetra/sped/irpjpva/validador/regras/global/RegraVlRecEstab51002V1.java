/*
 * Applies the FORMA_TRIB "6" gate of RegraVlRecEstab5 to the named query
 * REGRA_VL_REC_ESTAB_5_1002_V1 instead. validarRegistro returns an empty list unless that field
 * matches, then runs the query with no parameters and passes each row to getInconsistencia. That
 * method marks the row with Y540 metadata and hands the row, a new VL_REC_ESTAB field and the
 * VL_ESPERADO value to UtilValidacao.insereRegistro9100. It then returns a warning labelled Y540
 * attached to the first Y001 record.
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
 * Regra VL_REC_EST_5_1002_V1
 *
 */
public class RegraVlRecEstab51002V1 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@SuppressWarnings("unchecked")
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<>();
		
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		
		// Any value other than exactly "6" ends the rule here; Registro0020 is never read in this
		// rule.
		if(!formaTrib.equals("6")){
			return inconsistencias;
		}
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(EnumQueries.REGRA_VL_REC_ESTAB_5_1002_V1.toString(), parametros);

			// One warning is added per row; zero rows give an empty list.
			for (Registro registro : registros) {

				inconsistencias.add(getInconsistencia(registro));
			}

			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		String idMsg = MensagensValidador.MSG_VL_REC_ESTAB_5_1002_V1.name();
		String idRegra = "REGRA_VL_REC_ESTAB";

				
		// The field handed to the 9100 helper is built from the row's value rather than taken from
		// the row, so it carries the name VL_REC_ESTAB.
		Campo campo = new Campo("VL_REC_ESTAB", registro.getCampo("VL_REC_ESTAB").getValor());
		// This must precede insereRegistro9100, which receives this row; the change stays on the
		// row object after this method returns.
		registro.setMetadadosRegistro(descritor.getMetadadosRegistro("Y540"));
		
		Registro regPai = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
				descritor.getMetadadosRegistro("Y001"),
				Collections.emptyList());
		
		List<String> par = new ArrayList<String>();
		par.add(registro.getCampo("VL_REC_ESTAB").getValor());
		par.add(registro.getCampo("VL_ESPERADO").getValor());
						
		// VL_ESPERADO is passed both inside par and again as the final argument.
		UtilValidacao.insereRegistro9100(idRegra, idMsg, par, campo, registro, descritor, sessao, controleOcorrencia, registro.getCampo("VL_ESPERADO").getValor());
		
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, regPai,"Y540", par);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	
}

/*
 * Emits a Y540 warning for each row of the named query REGRA_VL_REC_ESTAB_6 when COD_QUALIF_PJ of
 * the session's Registro0010 is "02". Unlike the other VL_REC_ESTAB rules here, the gate uses no
 * FORMA_TRIB or IND_RED_ISEN value. getInconsistencia passes the row's REG field, the first Y001
 * record and the row's VL_REC_ESTAB and VL_ESPERADO values to UtilValidacao.insereRegistro9100,
 * then returns a warning attached to that Y001 record.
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
 * Regra VL_REC_EST_6
 *
 */
public class RegraVlRecEstab6 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@SuppressWarnings("unchecked")
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<>();
		
		// Registro0010 must already be in the session and hold a non-null COD_QUALIF_PJ, as
		// neither is checked.
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		
		String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();
		
		// The comparison is on the string with its leading zero: "2" does not match "02" and
		// returns the empty list.
		if(!codQualifPj.equals("02")){
			return inconsistencias;
		}
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// No parameters are bound, so which rows come back is set entirely by the named query.
			IIteradorRegistro registros = registroDAO.executarPesquisa(EnumQueries.REGRA_VL_REC_ESTAB_6.toString(), parametros);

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

		String idMsg = MensagensValidador.MSG_VL_REC_ESTAB_6.name();
		String idRegra = "REGRA_VL_REC_ESTAB";

				
		Campo campo = registro.getCampo("REG");
		
		// The same first Y001 record, selected with no filters, is looked up again for every row.
		Registro regPai = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
				descritor.getMetadadosRegistro("Y001"),
				Collections.emptyList());
		
		List<String> par = new ArrayList<String>();
		par.add(registro.getCampo("VL_REC_ESTAB").getValor());
		par.add(registro.getCampo("VL_ESPERADO").getValor());
						
		// The 9100 helper receives the Y001 record rather than the query row, with null as its
		// last argument.
		UtilValidacao.insereRegistro9100(idRegra, idMsg, par, campo, regPai, descritor, sessao, controleOcorrencia, null);
		
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, regPai,"Y540", par);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	
}

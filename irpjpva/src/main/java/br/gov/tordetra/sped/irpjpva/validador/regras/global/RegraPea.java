/*
 * Once all registers have been read, runs the REGRA_PEA query filtered by the id of the validated
 * register and the id of its parent register. For each returned row it does two things. It runs a
 * Registro9100Builder step, which records the field IND_VL_CTA, the message id and the rule name
 * "REGRA_PEA". It then returns a warning, not an error, on that same field. Both actions use the
 * inherited descritor, sessao and controleOcorrencia, so these must be set before validarRegistro
 * runs.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

public class RegraPea extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros  {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		// REG and REG_PAI are the named parameters the REGRA_PEA query filters on.
		parametros.add(new ParametroCampoValor("REG",metadadosRegistro.getId()));
		// The validated register type must have parent metadata, because the parent's id is read
		// here to fill REG_PAI.
		parametros.add(new ParametroCampoValor("REG_PAI",metadadosRegistro.getMetadadosRegistroPai().getId()));
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_PEA.toString(),parametros);
		    for (Registro registro : registros) {
		    	Inconsistencia inconsistencia = getInconsistencia(registro);
		      inconsistencias.add(inconsistencia);
		    }
		    // The iterator is closed explicitly once the loop ends. On ExcecaoAcessoPersistencia
		    // only the stack trace is printed, and the warnings gathered so far are returned.
		    registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	/**
	 * Each call runs the builder's build step with sessao and controleOcorrencia before the
	 * warning is created. Calling it twice for one row therefore runs that step twice.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PEA.name();
		Campo campo = registro.getCampo("IND_VL_CTA");
		Registro9100Builder registro9100Builder = new Registro9100Builder(descritor, registro);
		// The message arguments are null, so the MSG_PEA text is used with no values filled in.
		registro9100Builder.addCampo(campo).addMensagemRegra(idMsg,null).addNomeRegra("REGRA_PEA").build(sessao, controleOcorrencia);
		Inconsistencia inc = FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		return inc;
	}
	
}

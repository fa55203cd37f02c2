/*
 * Once all records have been read, runs the stored query REGRA_COMPARA_CONT_REF_SI with the
 * current record type id and its parent id. For each returned row, getInconsistencia writes a 9100
 * record and returns a warning.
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

public class RegraComparaContRefSi extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Unlike the Sf rules, the ids are passed raw, with no "reg_" prefix, under the names REG
		// and REG_PAI.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_COMPARA_CONT_REF_SI.toString(), parametros);
			for(Registro registro: registros) {
				// Each matched row yields exactly one warning.
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}		
		return inconsistencias;
	}

	/**
	 * The flagged field is REG. The same message id goes both into the 9100 record written by
	 * build and into the returned warning.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_CONT_REF_SI.name();
		Campo campo = registro.getCampo("REG");
		
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		
		builder.addCampo(campo)
		.addMensagemRegra(idMsg, null)
		.addNomeRegra("REGRA_COMPARA_CONT_REF_SI")
		.build(sessao, controleOcorrencia);
		
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

}

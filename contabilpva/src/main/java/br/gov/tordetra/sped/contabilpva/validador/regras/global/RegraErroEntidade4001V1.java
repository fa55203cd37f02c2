/*
 * Reports each record returned by the REGRA_ERRO_ENTIDADE named query with the MSG_ERRO_ENTIDADE
 * message, attached to the record's COD_PLAN_REF field. validarRegistro runs the search with an
 * immutable empty parameter list and turns every hit into one error through getInconsistencia.
 * Persistence failures are logged as SEVERE and swallowed, so the errors gathered up to that point
 * are returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

public class RegraErroEntidade4001V1 extends RegraGlobal {

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		
		IRegistroDAO dao = this.persistencia.getRegistroDAO();
		
		try {
			// Collections.emptyList() binds no values, so the query runs with only the record
			// metadata to narrow it.
			IIteradorRegistro registros = dao.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_ERRO_ENTIDADE.toString(), Collections.emptyList());
			
			for(Registro registro : registros) {
				inconsistencias.add(this.getInconsistencia(registro));
			}
			
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		// The constant "9" is passed as given in the fourth argument of getErro, and no message
		// parameter list is supplied.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ERRO_ENTIDADE.name(), registro, registro.getCampo("COD_PLAN_REF"), "9");
	}
}

/*
 * Flags each row of the REGRA_COD_SUBCONT_Y665 query on COD_SUBCONT, and runs once all registers
 * have been read. The severity depends on the period start year held in the session's
 * Registro0000. For 2014 the row is also written out as a 9100 entry and reported as a warning.
 * Any other year gives a plain error.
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
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

public class RegraCodSubcontY665 extends ValidadorAbstratoEcf implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros;
		try {
			// This query takes no parameters, so null is passed instead of a list.
			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_COD_SUBCONT_Y665.toString(), null);
			for(Registro registro : registros){
			 	inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COD_SUBCONT_Y665.name();
		Campo campo = registro.getCampo("COD_SUBCONT");
		// A Registro0000 must already be stored in the session under that key before this rule
		// runs.
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtIni = reg0000.getCampo("DT_INI").getValor();
		// Characters 4 to 7 of DT_INI are read as the year: "01012014" gives "2014". DT_INI must
		// therefore be at least eight characters long.
		if(dtIni.substring(4, 8).equals("2014")) {
			// The builder records a 9100 entry carrying the subaccount code and COD_CCUS_SUB as
			// cost centre. It is written through the session and controleOcorrencia before the
			// warning is returned.
			Registro9100Builder builder = new Registro9100Builder(descritor, registro);
			builder.addCampo(campo)
			.addMensagemRegra(idMsg, null)
			.addNomeRegra("REGRA_COD_SUBCONT_Y665")
			.addCodigoConta(campo.getValor())
			.addCentroCusto(registro.getCampo("COD_CCUS_SUB").getValor())
			.build(sessao, controleOcorrencia);
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		} else {
			// Every year other than 2014 yields an error on the same field, with no 9100 entry.
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
	}
}

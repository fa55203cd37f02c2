/*
 * Reports one inconsistency for each record returned by the REGRA_RECUPERA_ECD_REAL_COMPLETA
 * query, each pointing at that record's PER_APUR field. FORMA_TRIB from the 0010 record in the
 * session is read once and passed to getInconsistencia. That method makes the result an error when
 * the value is "1", and otherwise a warning plus a 9100 record built through Registro9100Builder.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegraRecuperaEcdRealCompleta extends RegraRecuperaEcdCompletaAbstrata {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");		
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		
		try {
			// The query runs with no parameters over the metadata given by the caller; which
			// records come back is decided by the query itself.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_RECUPERA_ECD_REAL_COMPLETA.toString(), Collections.emptyList());
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro, formaTrib));
			}
			// The iterator is closed once every returned record has been turned into an
			// inconsistency.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	protected Inconsistencia getInconsistencia(Registro registro, String formaTrib){
		String idMsg = MensagensValidador.MSG_RECUPERA_ECD_REAL_COMPLETA.name();

		// A inconsistência é apontada no campo PER_APUR do registro retornado pela consulta
		Campo campo = registro.getCampo("PER_APUR");
		
		// No FORMA_TRIB filter is applied here: "1" gives an error on PER_APUR, while "2" or "5"
		// gives a warning and also a 9100 record naming the field, message and rule.
		if(!formaTrib.equals("1")){
			Registro9100Builder builder = new Registro9100Builder(descritor, registro);
			builder.addCampo(campo)
			.addMensagemRegra(idMsg, null)
			.addNomeRegra("REGRA_RECUPERA_ECD_REAL_COMPLETA")
			.build(sessao, controleOcorrencia);
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		}
		else{
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
	}
}

/*
 * Runs once all records have been read and reports at most one inconsistency, raised when C040 has
 * no records. validarRegistro takes FORMA_TRIB from the 0010 record held in the session and counts
 * C040 records through the DAO. It then hands the first parent record to getInconsistencia, which
 * chooses the severity and, for warnings, also builds a 9100 record through Registro9100Builder
 * before returning.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Regra que verifica, para FORMA_TRIB igual a 1, 2, 3 ou 4, se foram 
 * informados registros C040, sendo emitido erro para FORMA_TRIB = 1 e 
 * advertência para as demais.
 * 
*/
public class RegraRecuperaEcdReal extends ValidadorAbstratoEcf implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		// The metadata passed in is replaced by that of C040, so the count and the parent lookup
		// below always target C040, whatever the caller passed.
		metadadosRegistro = descritor.getMetadadosRegistro("C040");
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");				
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();	
		
		// matches requires the whole value to match, so a value such as "11" or "1 " leaves the
		// rule without effect and returns an empty list.
		if(!formaTrib.matches("1|2|3|4")) {
			return inconsistencias;
		}
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			//verifica existe registros C040
			long qtdC040 = registroDAO.selecionarQuantidade(metadadosRegistro);
			// Only a count of zero reports anything; the inconsistency is attached to the first
			// record of C040's parent type, selected with an empty filter list.
			if(qtdC040 == 0) {
				Registro registroPai = registroDAO.selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<>());
				inconsistencias.add(getInconsistencia(registroPai, formaTrib));
			}		
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed and the list is returned as it stands.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro, String formaTrib) {
		String idMsg = MensagensValidador.MSG_RECUPERA_ECD_REAL.name();
		
		
		// Any value other than "1" (here 2, 3 or 4, after the filter above) yields a warning and
		// also records a 9100 occurrence with the message id and rule name; "1" yields an error
		// with no 9100 record.
		if(!formaTrib.equals("1")){
			Registro9100Builder builder = new Registro9100Builder(descritor, registro);
			builder.addMensagemRegra(idMsg, null)
			.addNomeRegra("REGRA_RECUPERA_ECD_REAL")
			.build(sessao, controleOcorrencia);
			return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registro, "C040");
		}
		else{
			return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "C040");
		}
	}
}

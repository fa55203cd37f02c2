/*
 * Once all records are read, checks that at least one C040 record exists when TIP_ESC_PRE in the
 * session's Registro0010 is "C". If none exists, it reports the absence against the first record
 * of C040's parent type. FORMA_TRIB decides the severity: getInconsistencia turns the absence into
 * an error for some values, and into a warning plus a Registro9100Builder entry for the rest.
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

public class RegraRecuperaEcd extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		// The incoming metadata is replaced by that of C040, so the count below is always of C040,
		// whatever record type the caller passed.
		metadadosRegistro = descritor.getMetadadosRegistro("C040");
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Registro0010 has to be in the session already. Both values are read before the
		// TIP_ESC_PRE test so that FORMA_TRIB is ready for the severity choice.
		Registro registro0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
		String tipEscPre = registro0010.getCampo("TIP_ESC_PRE").getValor();
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		
		if (!tipEscPre.equals("C")) {
			return inconsistencias;
		}
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			long qtdC040 = registroDAO.selecionarQuantidade(metadadosRegistro);
			
			if (qtdC040 == 0) {
				// An empty filter list selects the first parent record with no condition. That
				// record is what the inconsistency is attached to.
				Registro registroPai = registroDAO.selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<>());
				inconsistencias.add(getInconsistencia(registroPai, formaTrib));
			}
			
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro, String formaTrib) throws ExcecaoAcessoPersistencia {
		String idMsg = MensagensValidador.MSG_RECUPERA_ECD.name();
		// String.matches must match the whole value, so only exactly 5, 8, 9 or 10 produce an
		// error. A value such as 50 or 1 produces a warning and the builder entry.
		if (!formaTrib.matches("5|8|9|10")) {
			Registro9100Builder builder = new Registro9100Builder(descritor, registro);
			builder.addMensagemRegra(idMsg, null).addNomeRegra("REGRA_RECUPERA_ECD").build(sessao, controleOcorrencia);
			return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registro, "C040");	
		} else {
			return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "C040");
		}
	}

}

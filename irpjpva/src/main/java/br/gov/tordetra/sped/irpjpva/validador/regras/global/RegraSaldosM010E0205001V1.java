/*
 * Keeps the parent's query loop but reports each row as a warning, and also emits a 9100 record
 * for it through Registro9100Builder.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraSaldosM010E0205001V1 extends RegraSaldosM010E020{


	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SALDOS_M010_E020.name();
		Campo campo = registro.getCampo("REG");
		Registro9100Builder builder = new Registro9100Builder(this.descritor, registro)		
		.addCampo(campo)
		.addMensagemRegra(idMsg, null)
		.addNomeRegra("REGRA_SALDOS_M010_E020");
		// The builder writes through the shared session and occurrence control, so a 9100 record
		// is produced as a side effect on every row reported.
		builder.build(this.sessao, this.controleOcorrencia);
				
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
}

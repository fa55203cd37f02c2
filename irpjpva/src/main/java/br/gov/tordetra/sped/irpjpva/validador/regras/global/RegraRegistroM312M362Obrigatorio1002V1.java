/*
 * Variant of the M312/M362 base that runs its own query and returns a plain warning instead of a
 * parent warning, with no expected value added to the 9100 record.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraRegistroM312M362Obrigatorio1002V1 extends RegraRegistroM312M362Obrigatorio {

	@Override
	public String getIdQuery() {
		// Subclasses inherit this query id unless they override getIdQuery again, as the 5002 V1
		// rules do.
		return EnumQueries.REGRA_REGISTRO_M312_M362_OBRIGATORIO_1002_V1.toString();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem();
		Campo campo = registro.getCampo("REG");

		String idRegra = "REGRA_REGISTRO_M312_OBRIGATORIO";
		if (campo.getValor().equals("M362")) {
			idRegra = "REGRA_REGISTRO_M362_OBRIGATORIO";
		}
		List<String> parametros = new ArrayList<>();
		parametros.add(registro.getCampo("PER_APUR").getValor());
		parametros.add(registro.getCampo("COD_CTA").getValor());
		
		String codCCus = registro.getCampo("COD_CCUS").getValor();	
		// A null or empty COD_CCUS is replaced by a single space, so the third message argument is
		// never null or empty.
		parametros.add((codCCus != null && !codCCus.isEmpty()) ? codCCus : " ");

		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		builder.addCampo(campo)
				.addMensagemRegra(idMsg, parametros)
				.addNomeRegra(idRegra)
				.build(sessao, controleOcorrencia);

		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, null, null, parametros);

	}
}

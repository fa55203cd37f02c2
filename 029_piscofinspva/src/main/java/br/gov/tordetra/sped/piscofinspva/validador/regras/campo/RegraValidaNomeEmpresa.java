package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

/** Regra do conteúdo do nome empresarial, aplicada pelo ValidadorCampoComValidadorVep. */
public class RegraValidaNomeEmpresa implements IValidadorCampoConteudo {

	public RegraValidaNomeEmpresa() {
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		throw new UnsupportedOperationException("TODO");
	}
}

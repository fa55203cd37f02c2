package br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao;

import br.gov.tordetra.comum.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoRecibo;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;

import java.io.File;
import java.util.List;

/** Recibo de entrega da EFD-Contribuições, com a multa por atraso (MAED) e os demais registros. */
public class ReciboEMulta extends Recibo {

	public ReciboEMulta(File arquivoRecibo) throws ExcecaoRecibo {
		super(arquivoRecibo);
	}

	@Override
	public Escrituracao getEscrituracao() {
		return (Escrituracao) super.getEscrituracao();
	}

	public boolean existeMaed() {
		throw new UnsupportedOperationException("TODO");
	}

	public Maed getMaed() {
		throw new UnsupportedOperationException("TODO");
	}

	public List<BeneficioFiscal> getBeneficios() {
		throw new UnsupportedOperationException("TODO");
	}

	public List<String> getListaInfComp0120() {
		throw new UnsupportedOperationException("TODO");
	}
}

package br.gov.tordetra.sped.piscofinspva.dominio.entidade.assinatura;

/** Os dados da assinatura comuns aos PVAs, com o NI pelo nome que este programa usa. */
public class DadosAssinatura extends br.gov.tordetra.comum.dominio.entidade.assinatura.DadosAssinatura {

	public DadosAssinatura() {
	}

	public String getNI() {
		return getNi();
	}

	public void setNI(String ni) {
		setNi(ni);
	}
}

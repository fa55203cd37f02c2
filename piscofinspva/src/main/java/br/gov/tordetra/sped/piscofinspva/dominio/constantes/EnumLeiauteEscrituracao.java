package br.gov.tordetra.sped.piscofinspva.dominio.constantes;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.comum.util.Formatador;

import java.util.Date;

/**
 * Leiaute da escrituração pela data final; é a versão do módulo MODULO_LEIAUTE_ESCRITURACAO, que
 * os serviços aceitam só na versão 1.
 */
public enum EnumLeiauteEscrituracao {
	LEIAUTE_001(1, Formatador.stringParaDate("01/01/2011"), null);

	@Campo(nome = "id_leiaute", tipo = EnumTiposDeCampo.INTEGER)
	private final Integer idLeiaute;
	private final Date dtIni;
	private final Date dtFim;

	private EnumLeiauteEscrituracao(Integer idLeiaute, Date dtIni, Date dtFim) {
		this.idLeiaute = idLeiaute;
		this.dtIni = dtIni;
		this.dtFim = dtFim;
	}

	public Integer getIdLeiaute() {
		return idLeiaute;
	}

	/** O leiaute vigente na data; fim null é sem limite. null se a data é anterior a todos. */
	public static EnumLeiauteEscrituracao get(Date data) {
		if (data == null) {
			return null;
		}
		for (EnumLeiauteEscrituracao leiaute : values()) {
			if (!data.before(leiaute.dtIni) && (leiaute.dtFim == null || !data.after(leiaute.dtFim))) {
				return leiaute;
			}
		}
		return null;
	}
}

package br.gov.tordetra.sped.irpjpva.dominio.constantes;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** Leiaute da ECF pela data final da escrituração: um por ano-calendário, de 2014 em diante. */
public enum EnumLeiauteEscrituracao {
	LEIAUTE_001(1, 2014),
	LEIAUTE_002(2, 2015),
	LEIAUTE_003(3, 2016),
	LEIAUTE_004(4, 2017),
	LEIAUTE_005(5, 2018),
	LEIAUTE_006(6, 2019),
	LEIAUTE_007(7, 2020),
	LEIAUTE_008(8, 2021),
	LEIAUTE_009(9, 2022),
	LEIAUTE_010(10, 2023),
	LEIAUTE_011(11, 2024),
	LEIAUTE_012(12, 2025);

	private final Integer idLeiaute;
	private final int anoInicial;

	private EnumLeiauteEscrituracao(Integer idLeiaute, int anoInicial) {
		this.idLeiaute = idLeiaute;
		this.anoInicial = anoInicial;
	}

	public Integer getIdLeiaute() {
		return idLeiaute;
	}

	/** O leiaute vigente na data (o último vale para os anos seguintes); null se data é null ou anterior a todos. */
	public static EnumLeiauteEscrituracao get(Date data) {
		if (data == null) {
			return null;
		}
		Calendar c = new GregorianCalendar();
		c.setTime(data);
		int ano = c.get(Calendar.YEAR);
		EnumLeiauteEscrituracao vigente = null;
		for (EnumLeiauteEscrituracao l : values()) {
			if (ano >= l.anoInicial) {
				vigente = l;
			}
		}
		return vigente;
	}
}

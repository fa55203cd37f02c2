package br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades;

import br.gov.tordetra.sped.irpjpva.relatorios.IParametroPesquisa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PeriodoApuracaoFiltro implements IParametroPesquisa {

	private List<PeriodoApuracao> periodos = new ArrayList<PeriodoApuracao>();

	public List<PeriodoApuracao> getPeriodos() {
		return periodos;
	}

	public void setPeriodos(List<PeriodoApuracao> periodos) {
		this.periodos = periodos;
	}

	public void addPeriodo(PeriodoApuracao p) {
		periodos.add(p);
	}

	public String obterIdParametroPesquisa() {
		if (periodos.isEmpty())
			return "";
		return (periodos.size() == 1 ? periodos.get(0).getPerApur() : "Todos");
	}

	@Override
	public String chaveMestra() {
		if (periodos.isEmpty())
			return "";
		String chave = periodos.size() == 1 ? periodos.get(0).getPerApur() : "Todos";
		return chave;
	}

	@Override
	public String getLabel() {
		if (periodos.isEmpty())
			return "";
		String label = periodos.get(0).getPerApur();
		// Only a non-null description is appended, so an empty one gives "X - ".
		if (periodos.size() == 1 && periodos.get(0).getDescPeriodo() != null)
			label = periodos.get(0).getPerApur() + " - " + periodos.get(0).getDescPeriodo();
		return label;
	}

	@Override
	public int hashCode() {
		return chaveMestra().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PeriodoApuracaoFiltro))
			return false;
		return ((PeriodoApuracaoFiltro) obj).chaveMestra().equals(chaveMestra());
	}

	public HashMap<String, Object> parametrosPesquisa() {
		// Returns null, so this filter supplies no parameter map.
		return null;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PeriodoApuracaoFiltro [periodos=");
		builder.append(periodos);
		builder.append("]");
		return builder.toString();
	}

}

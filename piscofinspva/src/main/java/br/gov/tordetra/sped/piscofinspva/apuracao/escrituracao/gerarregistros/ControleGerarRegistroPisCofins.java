/*
 * Generates the apuracao records of a bookkeeping by running the generators listed in each
 * record's metadata over two fixed lists of record ids. It first creates and confirms the item
 * tables in the persistence; a failure there is rethrown and no generator runs. The first pass
 * runs only generators of type GERADOR_REGISTROS_FALTANTES, and the second runs every generator of
 * any other type, so list order decides which records exist when later generators run. progresso,
 * total and titulo are updated along the way for a caller polling the getters, and
 * encerrarApuracao sets a flag that stops both loops at their next check.
 */
package br.gov.tordetra.sped.piscofinspva.apuracao.escrituracao.gerarregistros;

import br.gov.tordetra.sped.piscofinspva.validador.regras.global.CriacaoTabelaItensPisCofins;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoGerador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGeradorRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoGeracaoRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IControleGerarRegistro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsavel por gerar os registros da apuracao
 * 
 */
public class ControleGerarRegistroPisCofins implements IControleGerarRegistro {
	
	@Inject
	protected DescritorEscrituracao descritor;
	
	@Inject
	protected IPersistencia persistencia;
	
	/**
	 * Raised once per record id visited, even when all of that id's generators are skipped, so it
	 * ends equal to total unless generation is stopped early.
	 */
	private double progresso = 0.0d;
	
	/**
	 * Starts at 1 so that progresso / total gives 0 before gerarRegistros runs, rather than the
	 * NaN that 0 / 0 gives for doubles.
	 */
	private double total = 1.0d;
	
	private String titulo = "";
	
	/**
	 * Stop flag, reset at the start of gerarRegistros and checked before each record id and before
	 * each generator. A generator call already running still finishes.
	 */
	private boolean encerrar = false;
	
	/**
	 * Gera os registros de apuracao
	 */
	public void gerarRegistros(FabricaObjetosVep fabricaObjetos) throws ExcecaoGeracaoRegistro {
		try {
			// The tables must be confirmed before the generators run, since a persistence failure
			// here ends generation before either pass starts.
			CriacaoTabelaItensPisCofins.criarTabelasItens(persistencia);
			CriacaoTabelaItensPisCofins.confirmarGeracaoTabela(persistencia);
		} catch (ExcecaoAcessoPersistencia e1) {
			throw new ExcecaoGeracaoRegistro(e1);
		}
		
		// First pass: for these ten ids only GERADOR_REGISTROS_FALTANTES generators run.
		List<String> listaIdRegistros = new ArrayList<String>();
		
		listaIdRegistros.add("M100");
		listaIdRegistros.add("M105");
		listaIdRegistros.add("M500");
		listaIdRegistros.add("M505");
		listaIdRegistros.add("M210");
		listaIdRegistros.add("M610");
		listaIdRegistros.add("M211");
		listaIdRegistros.add("M611");
		listaIdRegistros.add("M400");
		listaIdRegistros.add("M800");
		
		// Second pass: runs the generators of every other type. M200 and M600 each appear twice,
		// so their generators run once per occurrence, and each occurrence also counts toward
		// total and progresso.
		List<String> listaIdRegistrosCons = new ArrayList<String>();
		listaIdRegistrosCons.add("M211");
		listaIdRegistrosCons.add("M611");
		listaIdRegistrosCons.add("M210");
		listaIdRegistrosCons.add("M610");
		listaIdRegistrosCons.add("M200");
		listaIdRegistrosCons.add("M600");
		listaIdRegistrosCons.add("M105");
		listaIdRegistrosCons.add("M505");
		listaIdRegistrosCons.add("M100");
		listaIdRegistrosCons.add("M500");
		listaIdRegistrosCons.add("M200");
		listaIdRegistrosCons.add("M600");
		listaIdRegistrosCons.add("M400");
		listaIdRegistrosCons.add("M800");
		listaIdRegistrosCons.add("M410");
		
		// o registro P200 so e gerado para leiautes anteriores a 7003
		if (Integer.parseInt(descritor.getId()) < 7003) {
			listaIdRegistrosCons.add("P200");
		}
		
		encerrar = false;
		this.titulo = "";
		// For example, 10 + 16 = 26 before layout 7003 and 25 from 7003 on. After 13 ids, the
		// facade shows (int)(13 / 26 * 100) = 50.
		this.total = listaIdRegistrosCons.size() + listaIdRegistros.size();
		this.progresso = 0.0d;
		
		dispararGeradorPorTipo(fabricaObjetos, listaIdRegistros, EnumTipoGerador.GERADOR_REGISTROS_FALTANTES, true);
		dispararGeradorPorTipo(fabricaObjetos, listaIdRegistrosCons, EnumTipoGerador.GERADOR_REGISTROS_FALTANTES, false);
	}
	
	/**
	 * Invoca, para cada registro da lista, os geradores do tipo informado
	 * (executar verdadeiro) ou os de tipo diferente (executar falso)
	 */
	private void dispararGeradorPorTipo(FabricaObjetosVep fabricaObjetos, List<String> listaIdRegistros, EnumTipoGerador tipo, Boolean executar) throws ExcecaoGeracaoRegistro {
		
		for(String idReg : listaIdRegistros){
			if( encerrar ) break;
			
			// Progress is counted and titulo set before that id's generators run, so a poll shows
			// the record being processed now.
			++this.progresso;
			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(idReg);
			this.titulo = metadadosRegistro.getRotulo();
			List<MetadadosGeradorRegistro> geradores = metadadosRegistro.getMetadadosGeradorRegistros();
			for (MetadadosGeradorRegistro metadadosGeradorRegistro : geradores) {
				if( encerrar ) break;
				
				// With executar true, only generators of the given type run. With false, only
				// those of any other type run.
				if ((executar && metadadosGeradorRegistro.getTipo() == tipo ) || (!executar && metadadosGeradorRegistro.getTipo() != tipo )) {
					invocarGerador(fabricaObjetos, metadadosRegistro, metadadosGeradorRegistro);
				}
			}
		}
	} 
	
	/**
	 * Invoca o gerador que gerara o registro
	 * @param fabricaObjetos
	 * @param metadadosRegistro
	 * @param metadadosGeradorRegistro
	 * @throws ExcecaoGeracaoRegistro
	 */
	@SuppressWarnings("unchecked")
	private void invocarGerador(FabricaObjetosVep fabricaObjetos,
			MetadadosRegistro metadadosRegistro,
			MetadadosGeradorRegistro metadadosGeradorRegistro)
			throws ExcecaoGeracaoRegistro {
		// The first matching interface wins if an instance implements more than one. An instance
		// that implements none of the three is skipped without error.
		Object instanciaGerador = fabricaObjetos.getInstancia(metadadosGeradorRegistro);
		try {
			if (instanciaGerador instanceof IGeradorAoTerminarLeituraDeTodosRegistros) {
				IGeradorAoTerminarLeituraDeTodosRegistros gerador = (IGeradorAoTerminarLeituraDeTodosRegistros) instanciaGerador;
				gerador.gerarRegistro(metadadosRegistro);
			} else if (instanciaGerador instanceof IGeradorAoLerRegistro) {
				// All records are copied into a list and the iterator is closed in finally before
				// any generator call. The generator therefore works from this snapshot and never
				// receives records added during this loop.
				ArrayList<Registro> registros = new ArrayList<Registro>();
				IGeradorAoLerRegistro gerador = (IGeradorAoLerRegistro) instanciaGerador;
				IIteradorRegistro iterador = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro);
				try {
					for (Registro registro : iterador) {
						registros.add(registro);
					}
				} finally {
					iterador.fechar();
				}
				for (Registro registro : registros) {
					gerador.gerarRegistro(registro);
				}
			} else if (instanciaGerador instanceof IGeradorRegistrosFaltantes) {
				IGeradorRegistrosFaltantes gerador = (IGeradorRegistrosFaltantes) instanciaGerador;
				gerador.gerarRegistro(metadadosRegistro);
			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoGeracaoRegistro(e);
		}
	}

	public double getProgresso() {
		return progresso;
	}

	public double getTotal() {
		return total;
	}

	public String getTitulo() {
		return titulo;
	}
	
	
	
	/**
	 * Encerra com a geracao da apuracao
	 */
	public void encerrarApuracao() {
		// Only sets the flag. Generation stops at the next check in dispararGeradorPorTipo.
		encerrar = true;
	}
}

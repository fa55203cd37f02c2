/*
 * Collects module ids, service interfaces and implementation classes in insertion-ordered sets. It
 * rejects classes whose annotations are missing or inconsistent. ControleVersao reads
 * getVersoesServico to find candidate implementations.
 */
package br.gov.tordetra.controleversao.configuracao.anotacao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Reúne os módulos, as interfaces de serviço e as implementações que o controle de versão conhece. */
public class ConfiguradorAnotacao {

	/**
	 * A LinkedHashSet silently ignores a repeated add and keeps the order of first insertion.
	 */
	private final Set<String> modulos = new LinkedHashSet<>();

	private final Set<Class<?>> servicos = new LinkedHashSet<>();

	private final Set<Class<?>> versoesServico = new LinkedHashSet<>();

	public void adicionarModulo(String idModulo) {
		modulos.add(idModulo);
	}

	/** Registra uma interface anotada com @Servico e @ModuloQueUtilizaServico. */
	public void adicionarServico(Class<?> interfaceServico) {
		// Both annotations are required; having only one still throws IllegalArgumentException.
		if (interfaceServico.getAnnotation(Servico.class) == null
				|| interfaceServico.getAnnotation(ModuloQueUtilizaServico.class) == null) {
			throw new IllegalArgumentException(interfaceServico.getName()
					+ " não tem as anotações @Servico e @ModuloQueUtilizaServico.");
		}
		servicos.add(interfaceServico);
	}

	/** Registra uma implementação anotada com @VersaoServico e @VersaoModuloQueUtilizaServico. */
	public void adicionarVersaoServico(Class<?> implementacao) {
		VersaoServico versao = implementacao.getAnnotation(VersaoServico.class);
		if (versao == null || implementacao.getAnnotation(VersaoModuloQueUtilizaServico.class) == null) {
			throw new IllegalArgumentException(implementacao.getName()
					+ " não tem as anotações @VersaoServico e @VersaoModuloQueUtilizaServico.");
		}
		// The implementation must be assignable to its declared interfaceServico, so
		// ControleVersao can hand it out as that service. It is not checked that the interface
		// itself was registered here.
		if (!versao.interfaceServico().isAssignableFrom(implementacao)) {
			throw new IllegalArgumentException(implementacao.getName() + " não implementa "
					+ versao.interfaceServico().getName() + ".");
		}
		versoesServico.add(implementacao);
	}

	public Set<String> getModulos() {
		// An unmodifiable view that still shows modules added later.
		return Collections.unmodifiableSet(modulos);
	}

	public Set<Class<?>> getServicos() {
		return Collections.unmodifiableSet(servicos);
	}

	public List<Class<?>> getVersoesServico() {
		// Unlike the other getters, this returns a snapshot. Its order matters: among
		// implementations with equal versao, ControleVersao keeps the first registered one,
		// because it only replaces on a strictly greater version.
		return Collections.unmodifiableList(new ArrayList<>(versoesServico));
	}
}

package br.gov.tordetra.controleversao;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import br.gov.tordetra.controleversao.configuracao.anotacao.ConfiguradorAnotacao;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.controleversao.configuracao.pojo.ConfiguradorVersao;

import com.google.inject.Guice;
import com.google.inject.Injector;

/**
 * Escolhe, para uma interface de serviço, a implementação registrada cuja faixa de versões do
 * módulo (@VersaoModuloQueUtilizaServico) contém a versão corrente desse módulo (o que a
 * implementação nomeia, que pode não ser o da interface). Havendo várias,
 * vale a de maior @VersaoServico.versao; sem versão configurada para o módulo, vale a de maior
 * versão entre todas. Implementações singleton são criadas uma vez e reutilizadas; os campos @Inject de
 * uma implementação criada são preenchidos pelo Guice.
 */
public final class ControleVersao implements IControleVersao {

	private static final ControleVersao SINGLETON = new ControleVersao();

	private ConfiguradorAnotacao configurador = new ConfiguradorAnotacao();

	private ConfiguradorVersao versoes = new ConfiguradorVersao();

	/**
	 * The cache is keyed by implementation class. configurar clears it but alterarVersoes does
	 * not, so a version change only alters which class is chosen.
	 */
	private final Map<Class<?>, Object> instancias = new HashMap<>();

	private ControleVersao() {
	}

	public static IControleVersao getSingleton() {
		return SINGLETON;
	}

	@Override
	public synchronized void configurar(ConfiguradorAnotacao configurador) {
		this.configurador = configurador;
		instancias.clear();
	}

	@Override
	public synchronized void alterarVersoes(ConfiguradorVersao versoes) {
		this.versoes = new ConfiguradorVersao(versoes);
	}

	@Override
	public synchronized ConfiguradorVersao getVersoesCorrente() {
		return new ConfiguradorVersao(versoes);
	}

	@Override
	public synchronized Object obterObjeto(Class<?> interfaceServico) {
		ModuloQueUtilizaServico modulo = modulo(interfaceServico);
		if (modulo == null) {
			throw new IllegalArgumentException(interfaceServico.getName() + " não é um serviço (@ModuloQueUtilizaServico).");
		}
		// versaoModulo is used only in the error message.
		Integer versaoModulo = versoes.getVersaoModulo(modulo.id());
		Class<?> escolhida = null;
		int maiorVersao = Integer.MIN_VALUE;
		for (Class<?> impl : candidatas(interfaceServico)) {
			// ConfiguradorAnotacao admits only implementations carrying both annotations, so
			// neither lookup returns null.
			VersaoModuloQueUtilizaServico faixa = impl.getAnnotation(VersaoModuloQueUtilizaServico.class);
			// The range is checked against the module the implementation names, which may differ
			// from the interface's module.
			Integer versaoModuloDaFaixa = versoes.getVersaoModulo(faixa.idModulo());
			int versao = impl.getAnnotation(VersaoServico.class).versao();
			// Both ends of the range are inclusive: a range of 2 to 4 accepts version 4 but not 5.
			// With no version configured for that module, every candidate qualifies.
			boolean atende = versaoModuloDaFaixa == null
					|| (faixa.versaoInicial() <= versaoModuloDaFaixa && versaoModuloDaFaixa <= faixa.versaoFinal());
			// Because the comparison is strict, a tie keeps the implementation registered first.
			if (atende && versao > maiorVersao) {
				escolhida = impl;
				maiorVersao = versao;
			}
		}
		if (escolhida == null) {
			throw new IllegalStateException("Nenhuma implementação de " + interfaceServico.getName() + " atende ao módulo "
					+ modulo.id() + " na versão " + versaoModulo + ".");
		}
		// The method is synchronized, so each singleton class is created only once.
		if (escolhida.getAnnotation(VersaoServico.class).singleton()) {
			Object instancia = instancias.get(escolhida);
			if (instancia == null) {
				instancia = instanciar(escolhida);
				instancias.put(escolhida, instancia);
			}
			return instancia;
		}
		return instanciar(escolhida);
	}

	/** O módulo do serviço: o da interface, ou o da interface de serviço que ela estende. */
	private static ModuloQueUtilizaServico modulo(Class<?> interfaceServico) {
		// The interface's own annotation wins. Otherwise the first extended interface, in
		// declaration order, that has one decides, searched depth-first.
		ModuloQueUtilizaServico modulo = interfaceServico.getAnnotation(ModuloQueUtilizaServico.class);
		for (Class<?> estendida : interfaceServico.getInterfaces()) {
			modulo = modulo == null ? modulo(estendida) : modulo;
		}
		return modulo;
	}

	private List<Class<?>> candidatas(Class<?> interfaceServico) {
		List<Class<?>> lista = new ArrayList<>();
		for (Class<?> impl : configurador.getVersoesServico()) {
			VersaoServico vs = impl.getAnnotation(VersaoServico.class);
			// Only an exact match counts, so an implementation registered for a sub-interface is
			// not a candidate for its parent.
			if (vs.interfaceServico().equals(interfaceServico)) {
				lista.add(impl);
			}
		}
		return lista;
	}

	/**
	 * This is initialised after SINGLETON, so the constructor must never reach instanciar. It has
	 * no modules and relies only on just-in-time bindings.
	 */
	private static final Injector INJETOR = Guice.createInjector();

	private static Object instanciar(Class<?> classe) {
		try {
			// A no-argument constructor is required, and it may be private.
			Constructor<?> construtor = classe.getDeclaredConstructor();
			construtor.setAccessible(true);
			Object instancia = construtor.newInstance();
			// os campos @Inject da implementação (a sessão do VEP) recebem uma instância nova
			INJETOR.injectMembers(instancia);
			return instancia;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Não foi possível criar " + classe.getName() + ".", e);
		}
	}
}
